/*
 * Validates a group of records that together form one schema record, one record per sub schema
 * validator, taken in list order. init checks that the sub schema validators agree on schema name,
 * version and key set, and that their sub schema names are distinct. validate then steps through
 * them with index and marks each record's result and state. write emits a complete group to the
 * Hadoop mapper context, and reset rewinds index and the sub validators before the next group.
 * Failures are counted per instance and reported as a job counter by collectStats.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.validator;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.hadoop.mapreduce.Counter;
import org.apache.hadoop.mapreduce.Mapper;

public class SchemaValidator implements Validator {
	
	public static final Logger Logger = new Logger(SchemaValidator.class);
	
	public static final String SCHEMA_VALIDATOR_COUNTER_GROUP = "BulkStats Schema Validator Counters";
	public static final String SCHEMA_VALIDATION_FAILURE = "Schema Validation Failure";
	
	
	private String name;
	private int version;
	private List<SubSchemaValidator> subSchemaValidatorList;
	
    /**
     * Counts failed groups and out-of-order records; it reaches the Hadoop counter only through
     * collectStats.
     */
    private long validationFailureCount;

	// needs to be reset after each group
	private int index;
	
	public SchemaValidator(List<SubSchemaValidator> subSchemaValidatorList) {
		super();
		this.subSchemaValidatorList = subSchemaValidatorList;
	}
	
	/**
	 * Must run before validate, since it sets name and version from the first sub schema
	 * validator. Throws IllegalArgumentException on a null or empty list, when any entry differs
	 * from the first in version, schema name or key set, or when a sub schema name repeats.
	 */
	public void init() {
		if (this.subSchemaValidatorList == null || this.subSchemaValidatorList.isEmpty()) {
			String msg = "Cannot create validator with no sub schema validators";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		this.version = this.subSchemaValidatorList.get(0).getVersion();
		this.name = this.subSchemaValidatorList.get(0).getSchemaName();
		
		Set<String> subSchemaValidatorNames = new HashSet<String>();
		
		for(SubSchemaValidator subSchemaValidator: this.subSchemaValidatorList) {
			if (subSchemaValidator.getVersion() != this.version) {
				String msg = "Sub schema validators are not of same version: " + this.toString();
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			if (!this.name.equals(subSchemaValidator.getSchemaName())) {
				String msg = "Sub schema validators does not have same schema validator name: " + this.toString();
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			
			if (subSchemaValidatorNames.contains(subSchemaValidator.getSubSchemaName())) {
				String msg = "Sub schema validator " + subSchemaValidator.getSubSchemaName() + " defined multiple times: " + this.toString();
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			subSchemaValidatorNames.add(subSchemaValidator.getSubSchemaName());
				
			if (!subSchemaValidator.hasSameKeySet(this.subSchemaValidatorList.get(0))) {
				String msg = "Sub schema validators does not have same key set: " + this.toString();
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
		}
				
	}
	
	/**
	 * Expects the record to be tagged with this validator and with the sub schema validator at the
	 * current index; index advances even when that check fails. With three sub schemas, the third
	 * call leaves index at 3, equal to the size, so that record gets DONE while earlier ones get
	 * CONTINUE. A further call without reset reads past the end of the list.
	 */
	public void validate(ValidatorRecord validatorRecord) {
		BulkStatsValidatorRecord record = (BulkStatsValidatorRecord) validatorRecord;
		SubSchemaValidator subSchemaValidator = this.subSchemaValidatorList.get(index);
		index++;
		if ((record.getSchemaValidator() != this) || (record.getSubSchemaValidator() != subSchemaValidator)) {
			// A mismatch at the first position ends the group with DONE; a later mismatch asks for
			// REVALIDATE, with a message listing the sub schemas seen so far.
			if (index == 1) {
				record.setResult(ValidationResult.FAILURE);
				record.setState(ValidationState.DONE);
				record.setErrorMessage("Validation failure: got first record in wrong order for the schema. " + this.toString());
			} else {
				record.setResult(ValidationResult.FAILURE);
				record.setState(ValidationState.REVALIDATE);
				record.setErrorMessage("Validation failure: Didn't get all the records for the schema. " + this.getMessage());
			}
			
			if(Logger.inDebugMode()){
				Logger.log(LogLevel.DEBUG, record.getErrorMessage());
			}
			
			this.validationFailureCount++;
			return;
		}

		
		subSchemaValidator.validate(record);
		
		// The key set is compared against the first sub schema validator's again, after this sub
		// schema validator has processed the record.
		if (!subSchemaValidator.hasSameKeySet(this.subSchemaValidatorList.get(0))) {
			record.setResult(ValidationResult.FAILURE);
			record.setState(ValidationState.DONE);
			record.setErrorMessage("Validation failure due to key set mismatch in sub schema records: " + this.getMessage());
			
			if(Logger.inDebugMode()){
				Logger.log(LogLevel.DEBUG, record.getErrorMessage());
			}
			
			this.validationFailureCount++;
			return;
		}

		
		if(subSchemaValidator.getResult() == ValidationResult.SUCCESS) {
			record.setResult(ValidationResult.SUCCESS);
			if(index == this.subSchemaValidatorList.size()) {
				record.setState(ValidationState.DONE);
				// A full group whose last record passed but whose earlier record failed still
				// counts as one failure, even though this record's result is SUCCESS.
				if(!this.hasWritableRecord())
					this.validationFailureCount++;
			} else {
				record.setState(ValidationState.CONTINUE);
			}
			record.setErrorMessage("");
		} else {
			record.setResult(ValidationResult.FAILURE);
			if(index == this.subSchemaValidatorList.size()) {
				record.setState(ValidationState.DONE);
				record.setErrorMessage(this.getMessage());
				this.validationFailureCount++;
			} else {
				// A failure before the end of the group is not reported on its record: the message
				// stays empty, and only the last record of the group carries the failure.
				record.setState(ValidationState.CONTINUE);
				record.setErrorMessage("");
			}
		}
	}
	
	public void reset() {
		this.index = 0;
		for(SubSchemaValidator subSchemaValidator: this.subSchemaValidatorList) {
			subSchemaValidator.reset();
		}
	}
	
	public void write(Mapper.Context context) throws Exception {
		// Only a complete group, with index equal to the list size, may be written; each sub
		// schema validator then writes its own part.
		if(this.index != this.subSchemaValidatorList.size()) {
			String msg = "Cannot write incomplete schema record: " + this.getRecordList();
			Logger.log(LogLevel.ERROR, msg);
			throw new RuntimeException(msg);
		}
		for(SubSchemaValidator subSchemaValidator: this.subSchemaValidatorList) {
			subSchemaValidator.write(context);
		}
	}
	
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return version;
	}

	public List<SubSchemaValidator> getSubSchemaValidatorList() {
		return subSchemaValidatorList;
	}

	public long getValidationFailureCount() {
		return validationFailureCount;
	}

	public String getMessage() {
		ToStringBuilder builder = (new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)).
				append("name", this.name).
				append("version", this.version);
		// Only sub schemas already visited by validate, at positions below index, are included.
		for(int i=0; i<this.index; i++) {
			builder.append(this.subSchemaValidatorList.get(i).getMessage());
		}
		return builder.toString();
	}
	
	public List<String> getRecordList() {
		List<String> recordList = new ArrayList<String>();
		for(int i=0; i<this.index; i++) {
			recordList.add(this.subSchemaValidatorList.get(i).getCurrentRecord());
		}
		return recordList;
	}
	
	/**
	 * Returns true only if every sub schema validator's latest result is SUCCESS.
	 */
	public boolean hasWritableRecord(){
		// this function is called only when all sub schemas has been validated
		int size = this.subSchemaValidatorList.size();
		for(int i=0; i<size; i++){
			SubSchemaValidator avsv = this.subSchemaValidatorList.get(i);
			ValidationResult subResult = avsv.getResult();
			if(subResult != ValidationResult.SUCCESS)
				return false;
		}
		return true;
	}

	
	@Override
	public String toString(){
		return  (new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)).
				append("name", this.name).
				append("version", this.version). 
				append("subSchemaValidatorList", this.subSchemaValidatorList).
				append("validationFailureCount", this.validationFailureCount). 
				toString(); 
	}
	

    public void collectStats(Mapper.Context context) {
		if(validationFailureCount > 0){
			// The counter name joins the schema name and the failure suffix, so each schema gets
			// its own counter within the group; nothing is added when the count is zero.
			String name = this.name + " " + SCHEMA_VALIDATION_FAILURE;
			Counter counter = context.getCounter(SCHEMA_VALIDATOR_COUNTER_GROUP, name);
			counter.increment(validationFailureCount);
		}
		
	}
}
