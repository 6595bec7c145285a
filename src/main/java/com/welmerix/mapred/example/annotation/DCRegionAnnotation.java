/*
 * Loads two lookup tables once into static maps shared by every instance: data-center names to ids
 * through NameIdParser, and data-center ids to region ids from lines of the form "dc: region".
 * Callers run init before the getters, which return null until then; later init calls leave
 * already-loaded maps untouched.
 */
package com.welmerix.mapred.example.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCRegionAnnotation {
	static Logger Logger = new Logger(DCRegionAnnotation.class);

	// mapping DataCenter to Region
	static Map<Integer, Integer> dcRegionMap = null;
	static Map<String, Integer> dcMap = null; // mapping DataCenter to name

	public Map<Integer, Integer> getDCRegionMap() {
		return dcRegionMap;
	}

	public Map<String, Integer> getDCMap() {
		return dcMap;
	}

	public void init(BufferedReader dcfile, BufferedReader dcregionfile)
			throws IOException {
		// Cache the DCRegion Mapping and DataCenter Mapping
		NameIdParser nameIdParser = new NameIdParser();
		if (dcMap == null) {
			dcMap = nameIdParser.parse(dcfile);
		}

		Pattern p = Pattern.compile("^\\s*(\\d+):\\s*(\\d+)\\s*$");
		String line = "";
		Matcher m = p.matcher(line);

		if (dcRegionMap == null) {
			dcRegionMap = new HashMap<Integer, Integer>();
			// Lines not matching the two-number pattern are skipped, and a repeated data-center id
			// keeps the last region read.
			while ((line = dcregionfile.readLine()) != null) {
				m.reset(line);
				if (m.matches()) {
					Integer dc = Integer.parseInt(m.group(1));
					Integer region = Integer.parseInt(m.group(2));
					dcRegionMap.put(dc, region);
				}
			}
			Logger.log(LogLevel.NOTICE, "Loaded " + dcRegionMap.size()
					+ " DC => Region mappings");
		}
	}
}
