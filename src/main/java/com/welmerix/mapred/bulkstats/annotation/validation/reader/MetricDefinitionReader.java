package com.welmerix.mapred.bulkstats.annotation.validation.reader;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetricDefinitionReader {
	
	public static final Logger Logger = new Logger(MetricDefinitionReader.class);
	
	public static final Pattern metricDefinitionRecordPattern = 
			Pattern.compile("(\\d+):(\\d+):(\\d+):(.+):(.+):(\\w+)");
	
	private BufferedReader metricDefinitionIB;
	
	private Map<String, Map<String, Integer>> schemaMetricToIdMap;
	
	private Map<String, Integer> schemaNameToIdMap;
	
	public MetricDefinitionReader(BufferedReader metricDefinitionIB) {
		this.metricDefinitionIB = metricDefinitionIB;
	}
	
	/**
	 * Initializes the MetricDefinitionReader. Reads the metric definitions from the metric definition IB
	 * and builds the schema name to schema id map and the per schema metric name to metric id map.
	 * 
	 * @throws IOException
	 */
	public void init() throws IOException {
		
		// The reader is used as given and is not closed here; the caller owns it.
		BufferedReader reader = metricDefinitionIB;
		
		// first validate
		if(reader == null) {
			String msg = "metricDefinitionIB reader cannot be null";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		// The maps are rebuilt on every call, so calling init twice drops the earlier definitions
		// rather than merging them.
		schemaMetricToIdMap = new HashMap<String, Map<String,Integer>>();
		schemaNameToIdMap = new HashMap<String, Integer>();
		
		// read from IB, populate the maps and keep count of total number of records
		String line = reader.readLine();
		int metricDefinitionCount = 0;
		while(line != null) {
			
			// Groups 1 and 6 (gateway id and measure name) are matched but never read. Group 4 is
			// greedy, so a schema name may contain colons, but the metric name is the field
			// between the last two colons. For example, "1:2:3:a:b:c:cnt" gives schema "a:b" and
			// metric "c".
			Matcher matcher = metricDefinitionRecordPattern.matcher(line);
			
			if(!matcher.matches()) {
				String msg = "Invalid metric definition found in metricDefinitionIB: |" 
						+ line + "|. " + "Expected line of format: |gatewayId:schemaId:metricId:schemaName:metricName:metricMeasureName|";
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			// Only digits are checked by the pattern, so a value too large for an int, such as
			// "99999999999", fails here with NumberFormatException.
			int schemaId = Integer.parseInt(matcher.group(2));
			int metricId = Integer.parseInt(matcher.group(3));
			String schemaName = matcher.group(4);
			String metricName = matcher.group(5);
			
			// A schema name may repeat across lines, but every line must give it the same schema
			// id.
			Integer previousSchemaId = schemaNameToIdMap.get(schemaName);
			if(previousSchemaId == null) {
				schemaNameToIdMap.put(schemaName, schemaId);
			}
			// consistency check
			else if(previousSchemaId != schemaId) {
				String msg = String.format("Cannot override existing schemaId[%s] for schema[%s]", previousSchemaId, schemaName);
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			Map<String, Integer> metricNameToMetricIdMap = schemaMetricToIdMap.get(schemaName);
			// metricToId map doesn't exist for a schema
			if(metricNameToMetricIdMap == null) {
				metricNameToMetricIdMap = new HashMap<String, Integer>();
				schemaMetricToIdMap.put(schemaName, metricNameToMetricIdMap);
			}
			// consistency check - the same schema-metric pair can be defined only once. If its already present, throw exception
			Integer previousMetricId = metricNameToMetricIdMap.get(metricName);
			// Duplicates are checked per schema only, so the same metric name may appear under
			// different schemas with different ids.
			if(previousMetricId != null) {
				String msg = String.format("Cannot override existing metricID[%s] for schema[%s] and metic[%s]", previousMetricId, schemaName, metricName);
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			
			metricNameToMetricIdMap.put(metricName, metricId);
			metricDefinitionCount++;
			
			line = reader.readLine();
		}
		
		// An empty input is rejected, so a successful init always leaves both maps non-empty.
		if(metricDefinitionCount == 0) {
			String msg = "No metric definition found in metricDefinitionIB";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		Logger.log(LogLevel.NOTICE, "Loaded ", metricDefinitionCount, " metric definitions from metric definition IB");
	}
	
	/**
	 * Gets the schemaId for the given schema name.
	 * @param schemaName
	 * @return schemaId
	 */
	public int getSchemaId(String schemaName) {
		Integer schemaId = null;
		if(schemaName != null && !schemaName.isEmpty()) {
			schemaId = schemaNameToIdMap.get(schemaName);
		}
		if(schemaId == null) {
			String msg = String.format("Cannot find schema id for schema name[%s]", schemaName);
			Logger.log(LogLevel.ERROR, msg);
			throw new RuntimeException(msg);
		}
		return schemaId;
	}
	
	/**
	 * Gets the metricId for the given schema and metric name.
	 * 
	 * @param schemaName schemaName
	 * @param metricName metricName
	 * @return metricId
	 */
	public int getMetricId(String schemaName, String metricName) {
		if(schemaName == null || schemaName.isEmpty() || metricName == null || metricName.isEmpty()) {
			String msg =String.format("Cannot get metric id for schema[%s] and metric[%s]", schemaName, metricName);
			Logger.log(LogLevel.ERROR, msg);
			throw new RuntimeException(msg);
		}
		
		Integer metricId = null;
		Map<String, Integer> schemaNameToMetricIdMap = schemaMetricToIdMap.get(schemaName);
		if(schemaNameToMetricIdMap != null) {
			metricId = schemaNameToMetricIdMap.get(metricName);
		}
		if(metricId == null) {
			String msg = String.format("Cannot find metric id for schema[%s] and metric[%s]", schemaName, metricName);
			Logger.log(LogLevel.ERROR, msg);
			throw new RuntimeException(msg);
		}
		return metricId;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Map<String, Integer>> getSchemaMetricToIdMap() {
		return schemaMetricToIdMap;
	}
	
	public Map<String, Integer> getSchemaNameToIdMap() {
		return schemaNameToIdMap;
	}
}
