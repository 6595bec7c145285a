/*
 * Unchecked exception with only the implicit no-argument constructor, so no message.
 */
package com.welmerix.mapred.cdn2_2.exception;

public class UnexpectedComparisonException extends RuntimeException {

	private static final long serialVersionUID = -6554236367452259137L;

}
