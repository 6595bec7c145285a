package com.welmerix.mapred.reflex.common.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces an id in one record field with the canonical id of its name, taken from a merge file in
 * "ids|name" form.
 */
public class IdMergeAnnotation extends AbstractAnnotation {
	static Logger Logger = new Logger(IdMergeAnnotation.class);
	HashMap<Integer, Integer> idIdMap = null;
	HashMap<String, Integer> stringIdMap = null;

	private IAnnotatedRecordField fieldToBeMerged;

	public IdMergeAnnotation(IAnnotatedRecordField fieldToBeMerged) {
		this.fieldToBeMerged = fieldToBeMerged;
	}

	public boolean annotate(Object inputRecord,
			IAnnotatedRecord annotationRecord) {
		// The long field is cast to int before lookup, so ids above int range lose their high bits
		// and may not match.
		Integer origId = (int) annotationRecord.getLongField(fieldToBeMerged);
		Integer replacedId = idIdMap.get(origId);
		if (replacedId != null) {
			// The replacement is written back as a long. An id with no mapping stays unchanged,
			// and the record is still accepted.
			annotationRecord.setLongField(fieldToBeMerged, replacedId);// Original
																		// Id to
																		// Final
																		// Id
		} else {
			Logger.log(LogLevel.DEBUG, " Mapping not found for  : ", origId);
		}
		return true;
	}

	public void init(BufferedReader mergeMappingFile, String loglevel)
			throws IOException {
		String line;
		// Group 1 is everything before the last '|', a comma list of ids. Group 2 is the name
		// after it. Leading spaces are dropped.
		Pattern p = Pattern.compile("\\s*(.*)\\|(.*)$");
		Matcher m = p.matcher("");
		String name;
		Integer id_orig, id_changed;
		String ids[];

		// The maps are created only if absent, so a second init call merges into the existing
		// mappings.
		if (idIdMap == null) {
			idIdMap = new HashMap<Integer, Integer>();
		}

		if (stringIdMap == null) {
			stringIdMap = new HashMap<String, Integer>();
		}

		line = mergeMappingFile.readLine();
		Logger.log(LogLevel.NOTICE, "Reading MergeFile, first line is: ", line);
		name = null;
		id_orig = null;
		id_changed = null;
		Integer temp = null;
		ids = null;

		for (; line != null; line = mergeMappingFile.readLine()) {
			m.reset(line);
			if (m.matches()) {
				// Names are lower-cased with trailing spaces cut, so "Foo " and "foo" merge.
				name = m.group(2).replaceAll("\\s+$", "").toLowerCase();// Remove
																		// trailing
																		// Space

				ids = m.group(1).split(",");
				for (int index = 0; index < ids.length; index++) {
					// A non-numeric id or a space after a comma throws NumberFormatException and
					// aborts init.
					id_orig = Integer.parseInt(ids[index]);

					// Rule: each name keeps its smallest id seen, and every id maps to that
					// smallest id. Example: "7|a" then "3|a" gives a->3, 7->3, 3->3.
					temp = stringIdMap.get(name);

					if (temp != null) {
						// When temp equals id_orig, for a duplicate id, this branch runs and maps
						// the id to itself again.
						if (temp < id_orig) {
							idIdMap.put(id_orig, temp);
						} else {

							// update the String->Id map with new orig Id
							stringIdMap.put(name, id_orig);

							// update the previous mapped id to this new one
							// find keys with value as old orig_id and update
							// these key with new orig_id
							for (Integer key : idIdMap.keySet()) {
								if (idIdMap.get(key).intValue() == temp.intValue()) {
									idIdMap.put(key, id_orig);
								}
							}
							// update the mapping for current orig id to new
							// original id
							idIdMap.put(id_orig, id_orig);
						}
					} else {
						stringIdMap.put(name, id_orig);

						// update the mapping for current orig id to new
						// original id
						idIdMap.put(id_orig, id_orig);
					}
				}
			} else
				Logger.log(LogLevel.ERROR, "Mapping file invalid entry : ", line);

		}
		Logger.log(LogLevel.DEBUG, " Mapping Map created is : ", idIdMap);
	}
}
