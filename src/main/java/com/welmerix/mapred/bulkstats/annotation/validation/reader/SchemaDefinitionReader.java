/*
 * Builds one validator per sub schema line of the schema definition input for the requested schema
 * version, and groups them into one SchemaValidator per schema. Before parsing any line, init
 * hands the metric reader, cube reader, timestamp and gateway id to static setters on
 * BulkStatField and SubSchemaValidator. It then reads line by line, and addSchemaValidator closes
 * a schema each time a run of lines of that version ends. Both getters return null until init has
 * run, and init throws unless at least one schema of the requested version is found.
 */
package com.welmerix.mapred.bulkstats.annotation.validation.reader;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.bulkstats.annotation.validation.field.BulkStatField;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.SchemaValidator;
import com.welmerix.mapred.bulkstats.annotation.validation.validator.SubSchemaValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemaDefinitionReader {

	public static final Logger Logger = new Logger(SchemaDefinitionReader.class);

	private MetricDefinitionReader metricDefinitionReader;
	
	private CubeRecordReader cubeRecordReader;

	private BufferedReader schemaDefinitionIB;

	private long timestamp;

	private Map<String, SchemaValidator> nameToSchemaValidatorMap;

	private Map<String, SubSchemaValidator> nameToSubSchemaValidatorMap;

	public SchemaDefinitionReader(MetricDefinitionReader metricDefinitionReader, CubeRecordReader cubeRecordReader, BufferedReader schemaDefinitionIB, long timestamp) {
		this.metricDefinitionReader = metricDefinitionReader;
		this.cubeRecordReader = cubeRecordReader;
		this.schemaDefinitionIB = schemaDefinitionIB;
		this.timestamp = timestamp;
	}

	/**
	 * Initializes the SchemaDefinitionReader. Reads schema definition from the schema definition IB. Validates the schema and creates and
	 * initializes corresponding SchemaValidator/SubSchemaValidator objects.
	 * 
	 * @param schemaVersion
	 * @param gatewayId
	 * @throws IOException
	 */
	public void init(int schemaVersion, int gatewayId) throws IOException {

		BufferedReader reader = schemaDefinitionIB;

		// first validate
		if (reader == null) {
			String msg = "schemaDefinitionIB reader cannot be null";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}

		nameToSchemaValidatorMap = new HashMap<String, SchemaValidator>();
		nameToSubSchemaValidatorMap = new HashMap<String, SubSchemaValidator>();
		List<SubSchemaValidator> subSchemaValidatorList = new ArrayList<SubSchemaValidator>();
		// These are static calls, so the values apply to the classes as a whole rather than to
		// this reader; they run before the loop so they are in place before any SubSchemaValidator
		// below is created or initialized.
		BulkStatField.setMetricDefinitionReader(metricDefinitionReader);
		SubSchemaValidator.setMetricDefinitionReader(metricDefinitionReader);
		SubSchemaValidator.setCubeRecordReader(cubeRecordReader);
		SubSchemaValidator.setTimestamp(timestamp);
		SubSchemaValidator.setGatewayId(gatewayId);

		// -1 and the empty name mean no schema is open; they are restored whenever a line of
		// another version closes the current one.
		int currentSchemaVersion = -1;
		String currentSchemaName = "";
		// read from IB
		String line = reader.readLine();
		while (line != null) {

			// Every line is built and initialized, whatever its version; the version and names
			// tested below come from it.
			SubSchemaValidator subSchemaValidator = new SubSchemaValidator(line);
			subSchemaValidator.init();

			boolean hasSchema = !currentSchemaName.equals("");
			boolean schemaChanged = !currentSchemaName.equals(subSchemaValidator.getSchemaName()) || (currentSchemaVersion != subSchemaValidator.getVersion());
			/*
			 * Only sub schemas of schemaVersion are collected, grouped by schema.
			 * A change of schema or a line of another version closes the current schema.
			 */
			if (subSchemaValidator.getVersion() == schemaVersion) {
				// A run ends when the name changes. For requested version 2 and lines A/2, A/2,
				// B/1, A/2, the B line closes A with two sub schemas. The last A line opens a
				// second run, and closing it at the end throws, so each schema's lines must form
				// one unbroken run.
				if (hasSchema && schemaChanged) {
					addSchemaValidator(currentSchemaName, schemaVersion, subSchemaValidatorList, nameToSchemaValidatorMap);
				}
				currentSchemaName = subSchemaValidator.getSchemaName();
				currentSchemaVersion = subSchemaValidator.getVersion();
				subSchemaValidatorList.add(subSchemaValidator);
				// A later line with the same sub schema name replaces the earlier entry here,
				// while the earlier validator stays in its schema's list.
				nameToSubSchemaValidatorMap.put(subSchemaValidator.getSubSchemaName(), subSchemaValidator);
			} else {
				if (hasSchema) {
					addSchemaValidator(currentSchemaName, schemaVersion, subSchemaValidatorList, nameToSchemaValidatorMap);
				}
				currentSchemaName = "";
				currentSchemaVersion = -1;
			}

			line = reader.readLine();
		}

		// add the schema validator that comes at the end
		if (!currentSchemaName.equals("")) {
			addSchemaValidator(currentSchemaName, schemaVersion, subSchemaValidatorList, nameToSchemaValidatorMap);
		}

		// Fails when no line carried the requested version, since then neither map got an entry.
		if (nameToSchemaValidatorMap.size() == 0 || nameToSubSchemaValidatorMap.size() == 0) {
			String msg = "No schemas/sub schemas read from schemaDefinitionIB";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		Logger.log(LogLevel.NOTICE, "Loaded ", nameToSchemaValidatorMap.size(), " schemas and ", nameToSubSchemaValidatorMap.size(), " sub schemas.");
	}

	/**
	 * Adds schema definition to the nameToSchemaValidatorMap.
	 * 
	 * @param schemaName
	 * @param version
	 * @param subSchemaValidatorList
	 * @param nameToSchemaValidatorMap
	 */
	private static void addSchemaValidator(String schemaName, int version, List<SubSchemaValidator> subSchemaValidatorList,
			Map<String, SchemaValidator> nameToSchemaValidatorMap) {
		
		if(schemaName == null || schemaName.isEmpty()) {
			String msg = "Cannot add validator with empty name";
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
		
		SchemaValidator schemaValidator = nameToSchemaValidatorMap.get(schemaName);
		if(schemaValidator == null) {
			if(subSchemaValidatorList == null || subSchemaValidatorList.isEmpty()) {
				String msg = String.format("Cannot add definition for schema[%s] with no sub schema definitions.", schemaName);
				Logger.log(LogLevel.ERROR, msg);
				throw new IllegalArgumentException(msg);
			}
			// The validator gets its own list because the caller's list is cleared below and
			// refilled for the next schema.
			List<SubSchemaValidator> subSchemaValidatorTmpList = new ArrayList<SubSchemaValidator>();
			subSchemaValidatorTmpList.addAll(subSchemaValidatorList);

			schemaValidator = new SchemaValidator(subSchemaValidatorTmpList);
			schemaValidator.init();
			nameToSchemaValidatorMap.put(schemaName, schemaValidator);
			subSchemaValidatorList.clear();
		}
		else {
			// Reached when the same schema name closes a second run for this version, as in the A,
			// B, A case traced in init.
			String msg = String.format("Multiple schema definitions found for schema[%s] for version[%s]", schemaName, version);
			Logger.log(LogLevel.ERROR, msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public Map<String, SchemaValidator> getNameToSchemaValidatorMap() {
		return nameToSchemaValidatorMap;
	}

	public Map<String, SubSchemaValidator> getNameToSubSchemaValidatorMap() {
		return nameToSubSchemaValidatorMap;
	}
}
