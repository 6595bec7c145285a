/*
 * Maps a record's user-agent string to manufacturer and model ids and writes them into the
 * annotated record. init fills two static tables once: user-agent name to id through NameIdParser,
 * and id to (manufacturer, model) from "ua: manufacturer: model" lines. It then resolves the ids
 * used for agents missing from the name table. annotate reads those static fields, so init must
 * run first.
 */
package com.welmerix.mapred.example.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.example.input.InputField;
import com.welmerix.mapred.example.input.InputRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netreflex.messages.reserved_names.UserAgent_ReservedNames;
import netreflex.messages.reserved_names.reserved_namesConstants;

// annotate user agent string
// return (manufacture id, model id)
public class DeviceAnnotation {
	static Logger Logger = new Logger(DeviceAnnotation.class);

	static class Pair {
		private int manufacturer;
		private int model;

		public int getManufacturer() {
			return manufacturer;
		}

		public int getModel() {
			return model;
		}

		Pair(int manufacturer, int model) {
			this.manufacturer = manufacturer;
			this.model = model;
		}
	};

	// mapping UserAgent to Device -> (Manufacturer, Model)
	static Map<Integer, Pair> devMapping = null;
	static Map<String, Integer> useragentMap = null;

	/**
	 * Resolved on every init call from the reserved not-found user-agent name, unlike the maps,
	 * which load only once.
	 */
	static Integer UA_NOT_FOUND, MANUFACTURER_NOT_FOUND, MODEL_NOT_FOUND;

	public boolean annotate(InputRecord inputRecord,
			AnnotatedRecord annotationRecord) {
		// Trimmed so that surrounding whitespace in the input does not defeat the exact-match
		// lookup.
		String userAgent = inputRecord.getStringField(InputField.UserAgent)
				.trim();
		Integer i = useragentMap.get(userAgent);
		if (i != null) {
			Pair p = devMapping.get(i);
			// A known agent with no device row leaves both fields unset, so get returns their
			// defaults of 0.
			if (p != null) {
				annotationRecord.set(AnnotatedRecordField.ManufacturerId,
						p.manufacturer);
				annotationRecord.set(AnnotatedRecordField.DeviceId, p.model);

			}
		} else {
			// An unknown agent is logged and mapped to the not-found ids; the record still passes.
			Logger.log(LogLevel.WARNING, "UserAgent lookup failed for: %"
					+ userAgent + "%");
			annotationRecord.set(AnnotatedRecordField.ManufacturerId,
					MANUFACTURER_NOT_FOUND.intValue());
			annotationRecord.set(AnnotatedRecordField.DeviceId,
					MODEL_NOT_FOUND.intValue());
		}

		// Returns true on every path, so no lookup outcome drops the record.
		return true;
	}

	public void init(BufferedReader useragentfile, BufferedReader uamanmodelfile)
			throws IOException {
		// Cache the UserAgent Mappings
		NameIdParser nameIdParser = new NameIdParser();
		if (useragentMap == null) {
			useragentMap = nameIdParser.parse(useragentfile);
		}

		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+):\\s*(\\d+)\\s*$");
		String line = "";
		Matcher m = p.matcher(line);

		if (devMapping == null) {
			devMapping = new HashMap<Integer, Pair>();
			// Non-matching lines are ignored, and a later line with the same user-agent id
			// replaces the earlier one.
			while ((line = uamanmodelfile.readLine()) != null) {
				m.reset(line);
				if (m.matches()) {
					Integer useragentId = Integer.parseInt(m.group(1));
					Integer manufacturerId = Integer.parseInt(m.group(2));
					Integer modelId = Integer.parseInt(m.group(3));
					devMapping.put(useragentId, new Pair(manufacturerId,
							modelId));
				}
			}
			Logger.log(LogLevel.NOTICE, "Loaded " + devMapping.size()
					+ " user-agent => device mappings");
		}

		// special things for not found UA's manufacturer/model
		// FIXME: nicer to have some functionalities in NameIdParser
		UA_NOT_FOUND = useragentMap
				.get(reserved_namesConstants.USER_AGENT_RESERVED_NAMES
						.get(UserAgent_ReservedNames.USER_AGENT_NOT_FOUND));
		// Requires the reserved not-found agent to have a row in the device file; its manufacturer
		// and model become the fallback ids.
		MANUFACTURER_NOT_FOUND = devMapping.get(UA_NOT_FOUND).manufacturer;
		MODEL_NOT_FOUND = devMapping.get(UA_NOT_FOUND).model;

		Logger.log(LogLevel.NOTICE,
				"NOT found attribs will be mapped to: UA: " + UA_NOT_FOUND
						+ ", MANUFACTURER: " + MANUFACTURER_NOT_FOUND
						+ ", MODEL: " + MODEL_NOT_FOUND);
	}

}
