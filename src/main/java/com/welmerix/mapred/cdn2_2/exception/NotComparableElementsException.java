/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.welmerix.mapred.cdn2_2.exception;

public class NotComparableElementsException extends RuntimeException {

	private static final long serialVersionUID = 8869560693400385096L;
	
	public NotComparableElementsException(String string) {
		super(string);
	}
}
