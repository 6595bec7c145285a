package com.welmerix.mapred.roamreduce.commons;

/**
 * Holds the str for all error messages.
 * 
 */
public class ErrorMessage {

	/**
	 * Message for unmatched number of tokens in IB data record.
	 */
	public static final String ERROR_INVALID_IBDATA = "error.invalid.ib.data";
	
	/**
	 * Message for unmatched number of fips code.
	 */
	public static final String ERROR_INVALID_FIPSCODE = "error.invalid.fipscode";
	
	/**
	 * Message for unmatched length of tokens and 
	 * fields ib.
	 */
	public static final String ERROR_UNMATCHED_TOKEN_COUNT = "error.unmatched.tokencount";
}
