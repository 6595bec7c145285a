/*
 * Loads comma-separated rows into a static map from a JQMatchKey (roam key, city, state, roam cell
 * id) to a JQMatchValue (longitude, latitude and the first column's key string), then answers
 * getLatLong lookups. init parses every reader into the same map once, guarded by a static flag,
 * and cleanup clears both. annotate does nothing and returns true.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JQMatchIBAnnotation extends IAnnotation {

	static Map<JQMatchKey, JQMatchValue> jqmatchMap = null;

	static boolean isMapLoaded = false;

	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object input,
			AnnotatedRecord annotatedRecord) {
		return true;
	}

	/**
	 * Builds a probe key from the four parts and matches it through JQMatchKey's equality; it
	 * returns null when the map is not loaded or nothing matches.
	 */
	public JQMatchValue getLatLong(Integer roamKey, String place, String state,
			String roamCell) {
		JQMatchKey jqKey = new JQMatchKey();
		JQMatchValue jqVal = null;
		jqKey.setRoamKey(roamKey);
		jqKey.setCity(place);
		jqKey.setState(state);
		jqKey.setRoamCellId(roamCell);
		if (jqmatchMap != null)
			jqVal = jqmatchMap.get(jqKey);

		return jqVal;
	}

	public Map<JQMatchKey, JQMatchValue> parse(BufferedReader bufReader)
			throws IOException
	{

		String lineRead = "";
		JQMatchKey jqKey = null;
		JQMatchValue jqValue = null;
		if (jqmatchMap == null)
			jqmatchMap = new HashMap<JQMatchKey, JQMatchValue>();

		while ((lineRead = bufReader.readLine()) != null) {
			String DELIMETER = ",";
			String tokens[] = lineRead.split(DELIMETER);
			// Rows need at least eight columns; columns 0 to 4 and 6 to 7 are used, and column 5
			// is not read.
			if (tokens.length < 8) {
				logger.log(LogLevel.ERROR, "JQMatch : Line is not proper - "
						+ lineRead);
				continue;
			}

			jqKey = new JQMatchKey();
			// This parse is outside the try below, so a non-numeric roam key throws
			// NumberFormatException out of parse.
			jqKey.setRoamKey(Integer.parseInt(tokens[1]));
			jqKey.setCity(tokens[2]);
			jqKey.setState(tokens[3]);
			jqKey.setRoamCellId(tokens[4]);

			jqValue = new JQMatchValue();
			try {
				// Column 6 is the longitude and column 7 the latitude; a bad number skips the
				// whole row.
				jqValue.setLongi(Double.parseDouble(tokens[6]));
				jqValue.setLati(Double.parseDouble(tokens[7]));
			} catch (NumberFormatException nfe) {
				logger.log(LogLevel.ERROR,
						"JQMatch Annotation: lat/long is not valid : ",
						lineRead, ".");
				continue;
			}

			jqValue.setSprintKey(tokens[0]);
			// A later row with an equal key replaces the earlier value.
			jqmatchMap.put(jqKey, jqValue);
		}

		return jqmatchMap;
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		if(ibfiles==null || ibfiles.isEmpty()){
			logger.log(LogLevel.ERROR, "JQMatch IB is not loaded in init.");
			return;
		}
		if (!isMapLoaded) {
			for (BufferedReader ibfile : ibfiles)
				jqmatchMap = parse(ibfile);
			isMapLoaded = true;
		}
	}

	@Override
	public void cleanup() {
		jqmatchMap = null;
		isMapLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
