/*
 * Wraps a reader and an optional validator for Thrift records, and counts per instance how many
 * records passed and how many failed. readRecord deserializes into a record supplied by the
 * caller. It validates only when the read succeeded and a validator exists. collectStats publishes
 * both counts as Hadoop counters, in a group named after this class and the reader type, then lets
 * the reader and validator publish their own stats.
 */
package com.welmerix.mapred.atlas.annotation.inputstream.validation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.inputstream.reader.Reader;
import com.welmerix.mapred.common.inputstream.validation.Validator;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;
import org.apache.thrift.TBase;

public class InputStreamValidationAnnotation<T extends TBase> {

	private static Logger Logger = new Logger(InputStreamValidationAnnotation.class);
	
	protected static String TOTAL_SUCCESS_VALIDATIONS = "Total Success Validations: ";
	protected static String TOTAL_FAILED_VALIDATIONS = "Total Failed Validations: ";
	
	private Reader<T> reader;
	private Validator<T> validator;
	
	/**
	 * Running totals that are never reset, so each collectStats call adds the whole count to the
	 * counters again.
	 */
	private int totalFailures;
	private int totalSuccess;

	public InputStreamValidationAnnotation(Reader<T> reader, Validator<T> validator) {
		this.reader = reader;
		this.validator = validator;
	}
	
	/**
	 * Returns true only when both the read and the validation pass. A failed read is counted as a
	 * failure without calling the validator.
	 */
	public boolean readRecord(Object serializedObject, T deserializedRecord) {
		boolean flag = reader.readIDLRecord(serializedObject, deserializedRecord);
		if(flag && validator != null) {
			flag = validator.validate(deserializedRecord);
			if(!flag) {
				Logger.log(LogLevel.DEBUG, "Found invalid record: ", deserializedRecord);
			}
		}
		
		if(flag) {
			totalSuccess++;
		} else {
			totalFailures++;
		}
		return flag;
	}
	
	public void collectStats(TaskInputOutputContext context) {		
		// counter group name uses at most the first 16 characters of the reader's class name
		String readerName = reader.getClass().getSimpleName();
		// For example, a reader class named ThriftBinaryRecordReader gives the group
		// "...InputStreamValidationAnnotation<ThriftBinaryReco>".
		String name = this.getClass().getName() + "<" + readerName.substring(0, Math.min(16, readerName.length())) + ">";
		context.getCounter(name, TOTAL_SUCCESS_VALIDATIONS).increment(
				totalSuccess);
		Logger.log(LogLevel.NOTICE, name + ": " + TOTAL_SUCCESS_VALIDATIONS, "=>", totalSuccess);
		// The failure counter is created only when there were failures, so a clean run shows only
		// the success counter in the group.
		if(totalFailures != 0) {
		context.getCounter(name, TOTAL_FAILED_VALIDATIONS).increment(
				totalFailures);
		Logger.log(LogLevel.NOTICE, name + ": " + TOTAL_FAILED_VALIDATIONS, "=>", totalFailures);
		}
		if(reader != null) {
			reader.collectStats(context);
		}
		if(validator != null) {
			validator.collectStats(context);
		}
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("reader", this.reader.getClass()).append("validator", this.validator).toString();
	}
}
