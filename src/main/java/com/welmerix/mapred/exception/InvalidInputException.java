package com.welmerix.mapred.exception;

/**
 * Thrown when an input line cannot be parsed, e.g. a CSV line with an unterminated quoted field.
 */
public class InvalidInputException extends Exception {

	/**
	 * Fixed id for Java serialization of this exception.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
