/*
 * Holds one input record's state as SchemaValidator reads and fills it in: the data and stats
 * strings, the schema and sub schema validators the record is tagged with, and the result, state
 * and error message that validation sets.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.validator;

import com.welmerix.mapred.bulkstats.annotation.validation.validator.Validator.ValidationResult;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.Validator.ValidationState;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.Validator.ValidatorRecord;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class BulkStatsValidatorRecord implements ValidatorRecord {

	private String data;
	private String stats;
	
	private SchemaValidator schemaValidator;
	private SubSchemaValidator subSchemaValidator;
	
	private ValidationResult result;
	private ValidationState state;
	
	private String errorMessage;
	
	/**
	 * Clears every field, including the validator links, so a reused record cannot match a
	 * previous group's validators by identity.
	 */
	public void reset(){
		this.data = null;
		this.stats = null;
			
		this.result = null;
		this.state = null;
	
		this.schemaValidator = null;
		this.subSchemaValidator = null;
		
		this.errorMessage = null;
		
	}
	
	/**
	 * Valid means no error text at all. SchemaValidator sets an empty message on success and on a
	 * failed record that is not the last of its group, so both count as valid here.
	 */
	public boolean isValidRecord(){
		return ((this.errorMessage == null) || this.errorMessage.isEmpty());
	}
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStats() {
		return stats;
	}

	public void setStats(String stats) {
		this.stats = stats;
	}

	public ValidationResult getResult() {
		return result;
	}

	public void setResult(ValidationResult result) {
		this.result = result;
	}

	public ValidationState getState() {
		return state;
	}

	public void setState(ValidationState state) {
		this.state = state;
	}

	public SchemaValidator getSchemaValidator() {
		return schemaValidator;
	}

	public void setSchemaValidator(SchemaValidator schemaValidator) {
		this.schemaValidator = schemaValidator;
	}

	public SubSchemaValidator getSubSchemaValidator() {
		return subSchemaValidator;
	}

	public void setSubSchemaValidator(SubSchemaValidator subSchemaValidator) {
		this.subSchemaValidator = subSchemaValidator;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	@Override
	public String toString(){
		// Prints only the validators' names, not the validator objects, which keeps a record's
		// string short.
		return (new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)).
				append("data", this.data).
				append("stats", this.stats).
				append("schemaValidator", (schemaValidator == null) ? null : schemaValidator.getName()).
				append("subSchemaValidator", (subSchemaValidator == null) ? null : subSchemaValidator.getSubSchemaName()).
				append("result", this.result).
				append("state", this.state). 
				append("errorMessage", this.errorMessage). 
				toString();
	}
}
