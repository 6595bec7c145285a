/*
 * Checked exception holding a message; callers must catch or declare it.
 */
package com.welmerix.mapred.cdn2_2.exception;

public class MalformedFilenameException extends Exception {

	private static final long serialVersionUID = 739735249750732540L;

	public MalformedFilenameException(String str) {
		super(str);
	}
	
}
