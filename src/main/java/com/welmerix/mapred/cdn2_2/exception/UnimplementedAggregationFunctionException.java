/*
 * Unchecked exception with only the implicit no-argument constructor, so no message.
 */
package com.welmerix.mapred.cdn2_2.exception;

public class UnimplementedAggregationFunctionException extends RuntimeException {

	private static final long serialVersionUID = 2981295755858662038L;

}
