/*
 * Checked exception carrying a message about a filename that failed parsing.
 */
package com.welmerix.mapred.common.input;

public class MalformedFilenameException extends Exception{

	private static final long serialVersionUID = 739735249750732540L;

	public MalformedFilenameException(String str) {
		super(str);
	}
}
