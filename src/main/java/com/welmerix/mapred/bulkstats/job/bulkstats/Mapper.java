/*
 * Validates each input text line of a bulk-stats file against a per-gateway schema and counts the
 * outcomes. setup builds a regex for the gateway's schema file from the input file name and
 * initializes the validator with it. Each map call loads the line into one reused record, runs the
 * validator, and branches on the record's result and state: CONTINUE leaves a schema record open,
 * DONE closes it, and REVALIDATE retries the same line as the start of a new record. Counts gather
 * in a static map that cleanup adds to the task counters.
 */
package com.welmerix.mapred.bulkstats.job.bulkstats;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.Annotation;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.BulkStatsValidator;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.BulkStatsValidatorRecord;
import com.welmerix.mapred.common.annotation.AnnotationHelper;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class Mapper extends com.welmerix.mapred.common.map.Mapper {

	static Logger Logger = new Logger(Mapper.class);

	public static final String MAPPER_COUNTER_GROUP = "BulkStats Mapper Counters";
	public static final String SCHEMA_VALIDATION_FAILURE = "Schema Failure";
	public static final String SCHEMA_VALIDATION_SUCCESS = "Schema Success";
	public static final String SUBSCHEMA_VALIDATION_FAILURE = "Sub Schema Failure";
	public static final String SUBSCHEMA_VALIDATION_SUCCESS = "Sub Schema Success";
	public static final String SUBSCHEMA_VALIDATION_EXCEPTIONS = "Sub Schema Validation Exceptions";

	/**
	 * Static, so it is shared by every Mapper instance in the same JVM.
	 */
	protected static TObjectIntHashMap<String> statsMap = new TObjectIntHashMap<String>();
	protected BulkStatsValidator validator = (BulkStatsValidator) Annotation.BULKSTATS_VALIDATOR.getAnnotation();
	protected BulkStatsValidatorRecord record = new BulkStatsValidatorRecord();
	/**
	 * Set once a REVALIDATE has been handled for the current input line; a second one for the same
	 * line is treated as an invalid state.
	 */
	protected boolean revalidateOccurred;
	protected Context context;

	static {
		// Trove's increment only changes keys that already exist, so each key must be seeded here
		// for its count to grow.
		statsMap.put(SCHEMA_VALIDATION_FAILURE, 0);
		statsMap.put(SCHEMA_VALIDATION_SUCCESS, 0);
		statsMap.put(SUBSCHEMA_VALIDATION_FAILURE, 0);
		statsMap.put(SUBSCHEMA_VALIDATION_SUCCESS, 0);
		statsMap.put(SUBSCHEMA_VALIDATION_EXCEPTIONS, 0);
	}

	@Override
	public void setup(Context context) {
		try {
			Configuration conf = context.getConfiguration();
			// Set before super.setup so the flag is already in the configuration during the base
			// class setup.
			conf.setBoolean("skipAnnotationsInit", true);
			super.setup(context);

			String filename = ((FileSplit) context.getInputSplit()).getPath().getName();
			// A file whose name contains "DONE" skips the regex and validator initialization, and
			// setup still logs success.
			if (filename.contains("DONE"))
				return;

			String gatewayName = BulkStatsValidator.getGatewayName(filename);
			// For example, if getGatewayName returns "G1", the regex matches any path ending in
			// "/Gateway_Schema_G1.map".
			String regex = ".*/Gateway_Schema_" + gatewayName + "\\.map$";

			// The key must be set before the validator's init below.
			conf.set(BulkStatsValidator.class.getName() + "." + "ib" + "." + "MetricDefinitionIBs" + ".regex", regex);
			Logger.log(LogLevel.NOTICE, "Regex for metric definition IBs set to: |" + regex + "|");

			Annotation.BULKSTATS_VALIDATOR.getAnnotation().init(context);
		} catch (Exception e) {
			throw new RuntimeException("Exception occurred while initializing BulkStatsValidator.", e);
		}

		Logger.log(LogLevel.NOTICE, "Mapper initialized successfully");
	}

	public void map(Object mapkey, Object mapvalue, Context context) {
		try {
			// Cleared for each input line, so the consecutive-REVALIDATE guard only spans the
			// retry of this one line.
			revalidateOccurred = false;
			this.context = context;
			validator.setContext(context);
			Text value = (Text) mapvalue;
			map(value);
		} catch (Exception e) {
			// Exceptions, including the RuntimeException from throwInvalidStateException, are
			// counted and not rethrown; resetting the validator drops the partial schema record so
			// the next line starts fresh.
			statsMap.increment(SUBSCHEMA_VALIDATION_EXCEPTIONS);
			Logger.log(LogLevel.ERROR, "Exception occurred in mapper: ", e);
			Logger.log(LogLevel.ERROR, "List of records being validated: ", validator.getRecordList());
			validator.reset();
		}
	}

	public void map(Text value) throws Exception {
		record.reset();
		record.setData(value.toString());
		validator.validate(record);

		if (Logger.inDebugMode())
			Logger.log(LogLevel.DEBUG, String.format("result[%s] state[%s]", record.getResult(), record.getState()));

		// Any other result throws, and the calling map counts that as an exception.
		switch (record.getResult()) {
			case SUCCESS :
				handleSuccess();
				break;

			case FAILURE :
				handleFailure();
				break;

			default :
				throwInvalidStateException();
		}
	}

	private void handleSuccess() throws Exception {
		switch (record.getState()) {
			case CONTINUE : {
				statsMap.increment(SUBSCHEMA_VALIDATION_SUCCESS);
				break;
			}
			case DONE : {
				statsMap.increment(SUBSCHEMA_VALIDATION_SUCCESS);

				// A completed record is a schema success only when the validator has something
				// writable; otherwise it is a schema failure even though the last line passed.
				if (validator.hasWritableRecord()) {
					statsMap.increment(SCHEMA_VALIDATION_SUCCESS);
					validator.write();
				} else
					statsMap.increment(SCHEMA_VALIDATION_FAILURE);

				printDebugLog();
				validator.reset();
				break;
			}

			default :
				throwInvalidStateException();
		}
	}

	private void handleFailure() throws Exception {
		switch (record.getState()) {
			case CONTINUE : {
				statsMap.increment(SUBSCHEMA_VALIDATION_FAILURE);
				break;
			}

			case DONE : {
				statsMap.increment(SCHEMA_VALIDATION_FAILURE);
				statsMap.increment(SUBSCHEMA_VALIDATION_FAILURE);
				printDebugLog();
				validator.reset();
				break;
			}

			case REVALIDATE : {
				// If the retried line asks to revalidate again, this throws, so the recursion
				// below goes at most one level deep.
				if (revalidateOccurred) {
					Logger.log(LogLevel.ERROR, "REVALIDATE state occurred consecutively.");
					throwInvalidStateException();
				}

				statsMap.increment(SCHEMA_VALIDATION_FAILURE);
				printDebugLog();
				validator.reset();

				// Reset in map api.
				revalidateOccurred = true;

				// The line that broke the old schema record is validated again as the possible
				// start of a new one; reset cleared the validator's context, so it is set again.
				validator.setContext(context);
				// The line text is copied into a new Text before map(Text) resets the record, so
				// the retry sees the original data.
				map(new Text(record.getData()));
				break;
			}

			default :
				throwInvalidStateException();
		}
	}

	private void printDebugLog() {
		// The record's own error message is preferred, falling back to the current schema
		// validator's message when it is null or empty.
		if (!validator.hasWritableRecord()) {
			if (record.getErrorMessage() != null && !record.getErrorMessage().isEmpty()) {
				Logger.log(LogLevel.ERROR, "Schema record validation failure: ", record.getErrorMessage());
			} else {
				Logger.log(LogLevel.ERROR, "Schema record validation failure: ", validator.getCurrentSchemaValidator().getMessage());
			}
		} else if (Logger.inDebugMode())
			Logger.log(LogLevel.DEBUG, "Schema record validation success: ", validator.getRecordList());
	}

	private void throwInvalidStateException() {
		String msg = "Encountered invalid state[" + record.getState() + "] or result[" + record.getResult() + "]. Record list: " + validator.getRecordList();
		Logger.log(LogLevel.ERROR, msg);
		throw new RuntimeException(msg);
	}

	@Override
	protected void cleanup(Context context) {
		// Runs first so an unfinished last schema record is included in the counters published
		// below.
		checkForLastRecord();

		Iterator<String> itterator = statsMap.keySet().iterator();
		while (itterator.hasNext()) {
			String key = itterator.next();
			context.getCounter(MAPPER_COUNTER_GROUP, key).increment(statsMap.get(key));
		}

		validator.collectStats(context);
		AnnotationHelper.collectStats(context);
		Logger.log(LogLevel.NOTICE, "Finished task: " + mapTaskId);
	}

	protected void checkForLastRecord() {
		// A non-null current schema validator at end of input means a schema record was started
		// but never reached DONE.
		if (validator.getCurrentSchemaValidator() != null) {
			statsMap.increment(SCHEMA_VALIDATION_FAILURE);
			Logger.log(LogLevel.DEBUG, "Schema record validation failure. Didn't get all the subschema records: ", validator.getRecordList());
			validator.reset();
		}
	}

}
