/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package com.welmerix.mapred.cdn2_2.exception;

public class IncorrectTupleStringException extends RuntimeException {
	
	private static final long serialVersionUID = 5748680443492440205L;
	
	public IncorrectTupleStringException(String string) {
		super(string);
	}

}
