/*
 * Loads a table from the DC side file into a static map shared by all instances, and answers
 * DC-name lookups from it. The file is parsed only while that map is still null. Each call to init
 * also sets this instance's fallback ID, taken from the map entry for the reserved not-found name.
 * init must run before getDCIdentifier.
 */
package com.welmerix.mapred.atlas.annotation.dc;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.IBHandler;
import com.welmerix.mapred.common.annotation.NameIdParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import netreflex.messages.reserved_names.CollectionCenter_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

public class DCAnnotation extends AnnotationBase {

	static Logger Logger = new Logger(DCAnnotation.class);
	/**
	 * Null until the first init parses the file, and isInited tests exactly this. Being static, it
	 * is shared by every DCAnnotation in the same class loader.
	 */
	static Map<String, Integer> dcMap = null;
	/**
	 * Per-instance fallback set by each init call. An instance that never ran init holds null
	 * here, and getDCIdentifier returns that null for unknown names.
	 */
	Integer DC_NOT_FOUND;

	public DCAnnotation() {

	}

	// TODO: Test For Multiple initialization
	public Map<String, Integer> getDCMap() {
		return dcMap;
	}

	public Integer getDCIdentifier(String distributionCenter) {

		// A name absent from the map returns the ID the file gives for the reserved not-found
		// name, not null.
		if (dcMap.get(distributionCenter) != null) {
			return dcMap.get(distributionCenter);
		}
		return DC_NOT_FOUND;
	}

	@Override
	public boolean isInited() {
		return (dcMap != null);
	}

	private static final String DC_FILE = "dc_id_map";

	@Override
	public void init(TaskInputOutputContext context) throws IOException {

		BufferedReader dcfile = IBHandler.getBufferedReader(context, getClass(), DC_FILE);

		NameIdParser nameIdParser = new NameIdParser();
		if (dcMap == null)
			dcMap = nameIdParser.parse(dcfile);
		// If the file has no entry for the reserved not-found name, DC_NOT_FOUND is left null.
		DC_NOT_FOUND = dcMap.get(reserved_namesConstants.CC_RESERVED_NAMES.get(CollectionCenter_ReservedNames.CC_NOT_FOUND));
		/*
		 * For failure handling while mapping DC name with ID which is used if
		 * any unknown dc is found in the DC Map
		 */
		Logger.log(LogLevel.NOTICE, "Loaded ", dcMap.size(), " DC => ID mappings");
		Logger.log(LogLevel.NOTICE, "Unknown DC is mapped to : ", DC_NOT_FOUND);
	}
}
