/*
 * Validates the bulk stats records of one gateway against the schema definitions for that
 * gateway's schema version. Setup comes from the six-argument constructor or from init(context),
 * which takes the gateway name from the input file name, the timestamp from the job configuration
 * and each input through IBHandler. Both paths end in init(), which reads the gateway record first
 * because its id and schema version steer the schema reader. Each record goes through intialize,
 * which parses it and resolves its validators or marks it failed, and then to the current schema
 * validator, which stays fixed until reset and is also used by write, hasWritableRecord and
 * getRecordList.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.validator;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.CubeRecordReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.GatewayRecordReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.MetricDefinitionReader;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.SchemaDefinitionReader;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.common.annotation.IBHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.TaskInputOutputContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;

public class BulkStatsValidator extends AnnotationBase implements Validator {
	
	public static Logger Logger = new Logger(BulkStatsValidator.class);

	/**
	 * Group 2 is the sub schema name, which may hold hyphens, and group 5 takes everything after
	 * the fourth comma as the stats, so "x,a-b,1,2,7,8" gives sub schema "a-b" and stats "7,8".
	 */
	public static final Pattern RECORD_PATTERN = Pattern.compile("(\\w+),([\\w-]+),(\\d+),(\\d+),(.+)");

	/**
	 * Needs at least three dots. The greedy first group leaves the last three dot-separated parts
	 * to the other groups, so "stats.gw1.123.7" gives gateway "gw1" and number 123.
	 */
	public static final Pattern FILENAME_PATTERN = Pattern.compile("^(.*)\\.(.+)\\.(\\d+)\\.(\\d+)$");

	public static final String GATEWAY_RECORD_IB = "GatewayRecordIB";
	public static final String CUBE_RECORD_IB = "CubeNamesIB";
	public static final String METRIC_DEFINITION_IBs = "MetricDefinitionIBs";
	public static final String SCHEMA_DEFINITION_IB = "SchemaDefinitionIB";

	private String currentGatewayName;
	
	private long timestamp;

	private GatewayRecordReader gatewayRecordReader;

	private CubeRecordReader cubeRecordReader;
	
	private MetricDefinitionReader metricDefinitionReader;

	private SchemaDefinitionReader schemaDefinitionReader;

	private int schemaVersion;

	private int gatewayId;

	private Map<String, SchemaValidator> nameToSchemaValidatorMap;

	private Map<String, SubSchemaValidator> nameToSubSchemaValidatorMap;

	/**
	 * Set by the first record that gets past the failure check in validate after a reset, and used
	 * for every later record until reset clears it.
	 */
	private SchemaValidator currentSchemaValidator;	
	
	private Mapper.Context context;
	
	public BulkStatsValidator() {}

	/**
	 * Builds the readers without reading any input, so init must run before validate; the schema
	 * reader receives the same metric and cube reader objects that init loads.
	 */
	public BulkStatsValidator(String gatewayName, long timestamp, 
			BufferedReader gatewayRecordIB, BufferedReader cubeNamesIB, BufferedReader metricDefinitionIB, BufferedReader schemaDefinitionIB) {
		this.currentGatewayName = gatewayName;
		this.timestamp = timestamp;
		this.gatewayRecordReader = new GatewayRecordReader(gatewayRecordIB);
		this.cubeRecordReader = new CubeRecordReader(cubeNamesIB);
		this.metricDefinitionReader = new MetricDefinitionReader(metricDefinitionIB);
		this.schemaDefinitionReader = new SchemaDefinitionReader(metricDefinitionReader, cubeRecordReader, schemaDefinitionIB, timestamp);
	}

	public void init() throws IOException {

		if (this.currentGatewayName == null || this.currentGatewayName.isEmpty()) {
			String msg = "Empty gateway name passed as input: |" + this.currentGatewayName + "|";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}

		this.gatewayRecordReader.init();
		GatewayRecordReader.GatewayRecord gatewayRecord = this.gatewayRecordReader.getGatewayRecord(currentGatewayName);

		gatewayId = gatewayRecord.getGatewayId();

		schemaVersion = gatewayRecord.getSchemaVersion();

		String msg = String.format("Gateway[%s] gatewayId[%s] schemaVersion[%s].", this.currentGatewayName, gatewayId, schemaVersion);
		Logger.log(LogLevel.NOTICE, msg);

		// Cube and metric definitions are loaded before the schema definitions, since the schema
		// reader hands these same reader objects to the sub schema validators it builds.
		this.cubeRecordReader.init();
		
		this.metricDefinitionReader.init();

		this.schemaDefinitionReader.init(schemaVersion, gatewayId);

		// The maps are assigned only here, at the end, so an init that throws earlier leaves
		// isInited false.
		this.nameToSchemaValidatorMap = schemaDefinitionReader.getNameToSchemaValidatorMap();

		this.nameToSubSchemaValidatorMap = schemaDefinitionReader.getNameToSubSchemaValidatorMap();

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void init(TaskInputOutputContext context) throws IOException {
		// isInited also needs a non-zero timestamp. If the configuration lacks
		// "com.welmerix.timeStamp", the default 0 makes every call run the whole setup again.
		if(isInited()) {
			return;
		}
		Mapper.Context ctxt = (Mapper.Context)context;
		Configuration conf = ctxt.getConfiguration();
		/*
		 * set gateway name
		 */
		String filename = ((FileSplit)ctxt.getInputSplit()).getPath().getName();
		// For an input file named "stats.gw1.123.7" the gateway is "gw1"; the timestamp below is
		// read from the configuration, not from this name.
		this.currentGatewayName = getGatewayName(filename);
		
		/*
		 * set timestamp
		 */
		timestamp = conf.getLong("com.welmerix.timeStamp", 0);
		
		/*
		 * set gateway record reader
		 */
		BufferedReader gatewayRecordIBReader = IBHandler.getBufferedReader(context, getClass(), GATEWAY_RECORD_IB);
		this.gatewayRecordReader = new GatewayRecordReader(gatewayRecordIBReader);
		
		/*
		 * set cube records reader
		 */
		BufferedReader cubeRecordIBReader = IBHandler.getBufferedReader(context, getClass(), CUBE_RECORD_IB);
		this.cubeRecordReader = new CubeRecordReader(cubeRecordIBReader);
		
		/*
		 * set metric definition reader
		 */
		List<BufferedReader> readers = IBHandler.getBufferedReaderList(context, getClass(), METRIC_DEFINITION_IBs);
		Logger.log(LogLevel.NOTICE, "Metric definition IBs count: ", readers.size());
		// Exactly one metric definition input is accepted, since MetricDefinitionReader reads a
		// single stream.
		if(readers.size() != 1) {
			String msg = String.format("Got wrong number of metric definition IBs:[%s], expected[1]", readers.size());
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		BufferedReader metricDefinitionIBReader = readers.get(0);
		this.metricDefinitionReader = new MetricDefinitionReader(metricDefinitionIBReader);
		
		/*
		 * set schema definition reader
		 */
		BufferedReader schemaDefinitionIBReader = IBHandler.getBufferedReader(context, getClass(), SCHEMA_DEFINITION_IB);
		this.schemaDefinitionReader = new SchemaDefinitionReader(metricDefinitionReader, cubeRecordReader, schemaDefinitionIBReader, timestamp);
		
		// Runs the same loading as the constructor path, now with readers built from the task's
		// inputs.
		init();
	}

	protected static Matcher parseName(String filename) {
		Matcher matcher = FILENAME_PATTERN.matcher(filename == null ? "" : filename);
		if (!matcher.matches()) {
			String msg = "Invalid input filename: " + filename;
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		return matcher;
	}
	
	public static String getGatewayName(String filename) {
		Matcher matcher = parseName(filename);
		// groupCount is 4, so this returns group 2, and getTimestamp reads group 3.
		return matcher.group(matcher.groupCount()-2);
	}

	public static long getTimestamp(String filename) {
		Matcher matcher = parseName(filename);
		return Long.parseLong(matcher.group(matcher.groupCount()-1));
	}

	@Override
	public boolean isInited() {
		if(currentGatewayName == null || currentGatewayName.isEmpty())
			return false;
		// Zero counts as not set, matching the default used when init(context) reads the
		// configuration.
		if(timestamp == 0) {
			return false;
		}
		if(gatewayRecordReader == null || cubeRecordReader == null || metricDefinitionReader == null || schemaDefinitionReader == null)
			return false;
		if(nameToSchemaValidatorMap == null || nameToSchemaValidatorMap.isEmpty() ||
				nameToSubSchemaValidatorMap == null || nameToSubSchemaValidatorMap.isEmpty())
			return false;
		return true;
	}

	@Override
	public int annotate(IAnnotationRecord rec) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void validate(ValidatorRecord validatorRecord) {
		
		// The cast limits this validator to BulkStatsValidatorRecord instances.
		BulkStatsValidatorRecord record = (BulkStatsValidatorRecord)validatorRecord;
		
		// sets the stats and the sub schema/schema validators in the record
		intialize(record);

		// return if already done
		if(record.getResult() == ValidationResult.FAILURE && record.getState() == ValidationState.DONE) {
			return;
		}

		// The first record that resolves cleanly picks the schema for the whole run; later records
		// go to that validator even when their own schema validator differs.
		if(currentSchemaValidator == null) {
			currentSchemaValidator = record.getSchemaValidator();
			if(Logger.inDebugMode()) {
				Logger.log(LogLevel.DEBUG, "Setting current schema validator to: ", currentSchemaValidator.getName());
			}
		}
		// at any state, currentSchemaValidator exists
		currentSchemaValidator.validate(validatorRecord);
	}

	/**
	 * Resolves the sub schema and schema validators for the record and marks the record as failed
	 * if the record cannot be parsed or a validator cannot be found.
	 * 
	 * @param record
	 */
	protected void intialize(BulkStatsValidatorRecord record) {

		// Each failed step appends text here, and a non-empty message at the end is what marks the
		// record failed.
		StringBuilder errorMessage = new StringBuilder("");

		String data = record.getData();
		Matcher matcher = RECORD_PATTERN.matcher(data == null ? "" : data);

		if(matcher.matches()) {
			// The stats are stored as soon as the line parses, even if a lookup below fails.
			record.setStats(matcher.group(5));

			// sub schema name in data file is hyphen separated. Schema definition file has underscore separated names
			String subSchemaName = matcher.group(2).replace('-', '_');

			// For sub schema "a-b" in the data, the lookup key is "a_b".
			SubSchemaValidator subSchemaValidator = nameToSubSchemaValidatorMap.get(subSchemaName);
			// subSchema not defined
			if(subSchemaValidator == null) {
				errorMessage.append("Validation failure: Cannot find sub schema validator for record: ");
				errorMessage.append(data);
				errorMessage.append(".");
			}
			else {
				record.setSubSchemaValidator(subSchemaValidator);

				// schema corresponding to this subSchema is not defined
				// NOTE: this will be difficult to trigger because subSchema can only be defined in a schema definition and on processing
				// the schema definition IB, each subSchema automatically has a corresponding schema definition
				SchemaValidator schemaValidator = nameToSchemaValidatorMap.get(subSchemaValidator.getSchemaName());
				if(schemaValidator == null) {
					errorMessage.append("Validation failure: Cannot find schema validator for record: ");
					errorMessage.append(data);
					errorMessage.append(".");
				}
				else {
					record.setSchemaValidator(schemaValidator);
				}
			}
		}
		// record doesn't match the expected format
		else {
			errorMessage.append("Validation failure: Parsing failed for record: |" + data + "|.");
		}

		// failure
		if(errorMessage.length() != 0) {
			// When a schema is in progress, its validator's message is added after the note that
			// not all of its records arrived.
			if(currentSchemaValidator != null) {
				errorMessage.append(" Validation failure: Didn't get all the records for the schema: ").append(currentSchemaValidator.getMessage());
			}
			// FAILURE together with DONE is the pair that makes validate skip the record.
			record.setResult(ValidationResult.FAILURE);
			record.setState(ValidationState.DONE);
			record.setErrorMessage(errorMessage.toString());
		}
		
		if(Logger.inDebugMode()) {
			if(record.getResult() == ValidationResult.FAILURE) {
				Logger.log(LogLevel.DEBUG, String.format("Record initialization failure[%s]. Reason:[%s]", data, errorMessage));
			}
			else {
				Logger.log(LogLevel.DEBUG, String.format("Record initialization success[%s]", data));
			}
		}
	}

	/**
	 * After reset, the next validated record picks a new current schema, and write has no context
	 * until setContext is called again.
	 */
	public void reset() {
		if(currentSchemaValidator  != null) {
			currentSchemaValidator.reset();
		}
		currentSchemaValidator = null;
		context = null;
	}

	@SuppressWarnings("unchecked")
	public void write() throws Exception {
		currentSchemaValidator.write(context);
	}
	
	@SuppressWarnings("rawtypes")
	public void collectStats(Mapper.Context context) {
		// Does nothing before init has built the map; afterwards every schema validator of the
		// version, not just the current one, adds its stats.
		if(nameToSchemaValidatorMap == null) {
			return;
		}
		for(SchemaValidator schemaValidator : nameToSchemaValidatorMap.values()) {
			schemaValidator.collectStats(context);
		}
	}

	public void setCurrentSchemaValidator(SchemaValidator currentSchemaValidator) {
		this.currentSchemaValidator = currentSchemaValidator;
	}

	public SchemaValidator getCurrentSchemaValidator() {
		return currentSchemaValidator;
	}

	public List<String> getRecordList() {
		// Empty when no schema is in progress, for example right after reset.
		return currentSchemaValidator == null ? Collections.<String>emptyList() : currentSchemaValidator.getRecordList();
	}

	public int getSchemaVersion() {
		return schemaVersion;
	}

	public int getGatewayId() {
		return gatewayId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Map<String, SchemaValidator> getNameToSchemaValidatorMap() {
		return nameToSchemaValidatorMap;
	}

	public Map<String, SubSchemaValidator> getNameToSubSchemaValidatorMap() {
		return nameToSubSchemaValidatorMap;
	}

	@SuppressWarnings("rawtypes")
	public void setContext(Mapper.Context context) {
		this.context = context;
	}

	public boolean hasWritableRecord() {
		// False when no schema is in progress; otherwise the current schema validator decides.
		if(currentSchemaValidator == null) {
			return false;
		}
		return currentSchemaValidator.hasWritableRecord();
	}

}
