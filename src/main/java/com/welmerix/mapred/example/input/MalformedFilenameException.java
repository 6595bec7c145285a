/*
 * Checked exception thrown by FilenameParser, with the offending filename in its message.
 */
package com.welmerix.mapred.example.input;

public class MalformedFilenameException extends Exception {

	private static final long serialVersionUID = 739735249750732540L;

	public MalformedFilenameException(String str) {
		super(str);
	}

}
