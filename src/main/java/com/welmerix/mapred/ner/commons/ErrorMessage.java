/*
 * Holds error message keys as dotted strings, not display text.
 */
package com.welmerix.mapred.ner.commons;

public class ErrorMessage {
	
	 public static final String INVALID_INPUT_FILE = "error.invalid.input.file";
	
}
