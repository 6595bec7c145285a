/*
 * Validator contract: validate takes a marker-typed record; nested enums name states and results.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.validator;

public interface Validator {

	public static interface ValidatorRecord {}
	
	public static enum ValidationState {CONTINUE, DONE, REVALIDATE;}

	public static enum ValidationResult {SUCCESS, FAILURE;}

	public void validate(ValidatorRecord record);
}
