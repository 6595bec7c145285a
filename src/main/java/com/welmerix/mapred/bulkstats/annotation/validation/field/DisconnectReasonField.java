/*
 * Holds a group of disconnect-reason values: a record "reason=value;reason=value" is split on ';',
 * each value is validated with parseValue, each reason becomes the metric name
 * "disconnect-reason-<reason>" and is looked up to an id, and the value text is stored under that
 * id. Values build up across calls until resetValue clears the map.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.field;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DisconnectReasonField extends BulkStatField {

	public static final Logger Logger = new Logger(DisconnectReasonField.class);
	
	/**
	 * Group_1: reason
	 * Group_2: value
	 */
	protected static final Pattern recordPattern = Pattern.compile("(\\w+)=(.+)");
	
	Map<String , String> metricIdToValueMap;
	
	/**
	 * Groups 2 and 3 always name real constants because the pattern is built from the enums, so
	 * valueOf cannot fail; a bad definition throws IllegalArgumentException from getMatcher.
	 */
	protected DisconnectReasonField(final String fieldDefinition) {
		
		Matcher fieldMatcher = getMatcher(fieldDefinition);
		
		this.name = fieldMatcher.group(1);
		this.dataType = DataType.valueOf(fieldMatcher.group(2));
		this.valueType = ValueType.valueOf(fieldMatcher.group(3));
		
		this.metricIdToValueMap = new HashMap<String, String>();
	}
	
	public DisconnectReasonField(final String name, final DataType dataType, final ValueType valueType) {
		
		this.name = name;
		this.dataType = dataType;
		this.valueType = valueType;
		
		this.metricIdToValueMap = new HashMap<String, String>();
	}
	
	/**
	 * Parses and sets value for a one disconnect reason field
	 * Format of record should be = reason1=n1;reason2=n2
	 */
	public boolean parseAndSetValue(final String disconnectReasonRecord, final DataType dataType, final ValueType valueType, final String schemaName) {
		
		if(disconnectReasonRecord == null || dataType == null) {
			return false;
		}
		
		//(reason1=n1;reason2=n2)
		String[] tokens = disconnectReasonRecord.split(";");
		
		for (String token : tokens) {
			
			Matcher matcher = recordPattern.matcher(token == null ? "" : token);
			
			// Any token not of the form word=value, including the single empty token an empty
			// record splits into, fails the whole record; entries stored for earlier tokens stay
			// in the map.
			if(!matcher.matches()) {
				return false;
			}

			if (!parseValue(matcher.group(2), dataType, valueType)) {
				return false;
			}
			
			String metricName = "disconnect-reason-" + matcher.group(1);
			int metricId;
			try {
				// Lookup failures, including a reader that was never set, are logged and become
				// false instead of propagating.
				metricId = getMetricId(schemaName, metricName, valueType);
			} catch (RuntimeException ex) {
				String msg = String.format("Cannot find metric for schema[%s] and metric[%s]", schemaName, metricName);
				Logger.log(LogLevel.ERROR, msg);
				return false;
			}
			
			String key = metricId + "";
			// Keys are the id as decimal text, so a repeated reason such as "idle=1;idle=2"
			// returns false at the second token.
			if (metricIdToValueMap.get(key) != null) {
				return false;
			}
			
			metricIdToValueMap.put(key, matcher.group(2));
		}
		
		return true;
	}
	
	public void resetValue() {
		this.metricIdToValueMap.clear();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("name", name).append("dataType", dataType).append("valueType", valueType).append("metricIdToValueMap", metricIdToValueMap)
				.toString();
	}

	public Map<String, String> getMetricIdToValueMap() {
		return metricIdToValueMap;
	}

	public void setMetricIdToValueMap(Map<String, String> metricIdToValueMap) {
		this.metricIdToValueMap = metricIdToValueMap;
	}
}
