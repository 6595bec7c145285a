/*
 * Base for typed bulk-stat fields: a definition "name:DATATYPE:VALUETYPE" is checked against a
 * pattern built from the two enums, and subclasses validate raw values with parseValue and turn
 * metric names into ids through getMetricId. The MetricDefinitionReader is static state shared by
 * every field, so it must be set with setMetricDefinitionReader before getMetricId runs for any
 * non-KEY value type. Subclasses fill name, dataType and valueType and implement parseAndSetValue
 * and resetValue.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.field;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.validation.reader.MetricDefinitionReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BulkStatField {
	
	public static final Logger Logger = new Logger(BulkStatField.class);
	
	public static enum DataType {
		STRING,
		FLOAT,
		DOUBLE,
		INT32, 
		INT64,
		LONG,
		LIST_STRING,
		LIST_DOUBLE,
	};
	
	public static enum ValueType {
		INCREMENTAL,
		GAUGE,
		FIXED,
		KEY
	};
	
	/**
	 * Shared by all fields and null until setMetricDefinitionReader runs, so a non-KEY getMetricId
	 * before that throws NullPointerException.
	 */
	private static MetricDefinitionReader metricDefinitionReader;
	
	public static final Pattern fieldRecordPattern;
	
	static {
		
		// Builds the alternations from the enum constants in declaration order, so a new DataType
		// or ValueType constant is accepted in definitions without changes here.
		StringBuilder fieldRecordPatternString = new StringBuilder("(");
		
		DataType[] dataTypes = DataType.values();
		fieldRecordPatternString.append(dataTypes[0]);
		for (int i = 1; i < dataTypes.length; i++) {
			fieldRecordPatternString.append("|");
			fieldRecordPatternString.append(dataTypes[i]);
		}
		
		fieldRecordPatternString.append("):(");
		
		ValueType[] valueTypes = ValueType.values();
		fieldRecordPatternString.append(valueTypes[0].toString());
		for (int i = 1; i < valueTypes.length; i++) {
			fieldRecordPatternString.append("|");
			fieldRecordPatternString.append(valueTypes[i]);
		}
		// With the name group prefixed below, "rx:INT64:GAUGE" matches as rx, INT64, GAUGE, while
		// "a:b:INT64:GAUGE" fails because a name may not contain ':', ',' or ';'.
		fieldRecordPatternString.append(")");
		
		// ex - fieldName:dataType:valueType
		fieldRecordPattern = Pattern.compile("([^:,;]+):" + fieldRecordPatternString);
 	}
	
	/**
	 * GROUP_1: name
	 * GROUP_2: dataType
	 * GROUP_3: valueType
	 */
	public static Matcher getMatcher(final String fieldDefinition) {
		
		// A null definition is matched as "" and fails like any other bad one; the returned
		// matcher has already run matches(), so groups 1 to 3 can be read at once.
		Matcher fieldMatcher = fieldRecordPattern.matcher(fieldDefinition==null?"":fieldDefinition);
		
		if(!fieldMatcher.matches()) {
			String msg = "Found invalid field definition: |" + fieldDefinition + "|. Expected field in format: |" + fieldRecordPattern + "|.";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		return fieldMatcher;
	}
	
	/**
	 * KEY fields get -1 without touching the reader; for other types any exception from the reader
	 * reaches the caller.
	 */
	public static int getMetricId(String schemaName, String metricName, ValueType valueType) {
		return (valueType == ValueType.KEY)?-1:metricDefinitionReader.getMetricId(schemaName, metricName);
	}

	/**
	 * Only DOUBLE, FLOAT, INT32 and INT64 are actually parsed, and only DOUBLE and FLOAT reject
	 * negatives, and then only for GAUGE; so "-2.5" as DOUBLE GAUGE gives false, "-2" as INT32
	 * GAUGE gives true, and any non-null text as STRING or LONG gives true.
	 */
	protected static boolean parseValue(String data, DataType dataType, ValueType valueType) {
		
		// bit complex/unintuitive logic - refactor it if needed
		
		try {
			
			if (data == null || dataType == null || valueType == null) {
				return false;
			}
			
			if(dataType == DataType.DOUBLE) {
				
				double value = Double.parseDouble(data);
				
				if(valueType == ValueType.GAUGE ) {
					
					if(value < 0) {
						return false;
					}
				}
				
			} else if(dataType == DataType.FLOAT) {
				
				double value = Float.parseFloat(data);
				
				if(valueType == ValueType.GAUGE ) {
					
					if(value < 0) {
						return false;
					}
				}
			} else if (dataType == DataType.INT32) {
				
				// Parsed only to check syntax and range: "2147483648" fails as INT32 but passes as
				// INT64.
				Integer.parseInt(data);
			} else if (dataType == DataType.INT64) {
				Long.parseLong(data);
			}
			
		} catch (NumberFormatException e) {
			return false;
		}
		
		return true;
	}
	
	public static MetricDefinitionReader getMetricDefinitionReader() {
		return metricDefinitionReader;
	}

	public static void setMetricDefinitionReader(final MetricDefinitionReader metricDefinitionReader) {
		BulkStatField.metricDefinitionReader = metricDefinitionReader;
	}

	protected String name;
	protected DataType dataType;
	protected ValueType valueType;
	
	public abstract boolean parseAndSetValue(String currentRecord, DataType dataType, ValueType valueType, String schemaName);
	
	public abstract void resetValue();
	
	public String getName() {
		return name;
	}
	
	public DataType getDataType() {
		return dataType;
	}
	
	public ValueType getValueType() {
		return valueType;
	}
}
