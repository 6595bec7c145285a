/*
 * Builds a static map from an IMSI or an MDN, chosen by a flag, to a comma-joined string of
 * campaign values read from comma-separated files. It then writes the value for a matching key
 * into the campaign field of an AnnotatedRecord. init(list, boolean) must be called before
 * annotate, and the one-argument init throws. The map and its loaded flag are static, so the first
 * init fills the map for all instances and later calls are ignored until cleanup resets both.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignIBAnnotation extends IAnnotation {

	static Map<String, String> campMap = null;

	static boolean isMapLoaded = false;

	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object inputImsi, AnnotatedRecord annotatedRecord) {
		// On empty input, or on an empty map below, the record is left untouched, so the campaign
		// field stays unset.
		if(inputImsi == null || inputImsi.toString().isEmpty()){
			logger.log(LogLevel.ERROR, "Campaign input ImsiId/mdn is either null or Empty.");
			return true;
		}
		if(campMap==null || campMap.size()==0){
			logger.log(LogLevel.ERROR, "Campaign map is either null or empty.");
			return true;
		}

		String imsiId = inputImsi.toString();
		// An unknown key yields null, and that null is still stored as a set value.
		String campaign = campMap.get(imsiId);

		annotatedRecord.setStringField(AnnotatedRecordField.campaign, campaign);
		return true;
	}

	public Map<String, String> parse(BufferedReader bufReader, boolean isMdn)
			throws IOException {

		String lineRead = "";
		int numCampSubs = 10000;
		if(campMap==null)
			campMap = new HashMap<String, String>(numCampSubs);

		while ((lineRead = bufReader.readLine()) != null) {
			String DELIMETER = ",";
			String tokens[] = lineRead.split(DELIMETER);
			// Column 2 is the value and column 0 or 1 is the key; lines with fewer than three
			// columns are logged and dropped.
			if (tokens.length >= 3) {
				String hmKey = null, hmValue = tokens[2];
				if (isMdn)
					hmKey = tokens[1];
				else
					hmKey = tokens[0];
				// Duplicate keys accumulate values, e.g. rows "a,b,X" then "a,b,Y" with isMdn
				// false give "X,Y" for key "a".
				if (campMap.get(hmKey) != null) {
					hmValue = campMap.get(hmKey) + "," + hmValue;
				}	
				campMap.put(hmKey, hmValue);
			} else {
				logger.log(LogLevel.ERROR, "Campaign: not a valid record - "
						+ lineRead + ".");
			}
		}

		return campMap;

	}

	@Override
	public void init(List<BufferedReader> ibfiles)
			throws UnsupportedOperationException {
		String msg = "Use init(List<BufferedReader>, boolean) instead.";
		throw new UnsupportedOperationException(msg);
	}

	public void init(List<BufferedReader> ibfiles, boolean isMdn)
			throws IOException {
		if(ibfiles==null || ibfiles.isEmpty()){
			logger.log(LogLevel.ERROR, "Campaign IB is not loaded in init.");
			return;
		}
		// Each reader adds to the same map, because parse reuses the static campMap.
		if (!isMapLoaded) {
			for (BufferedReader ibfile : ibfiles)
				campMap = parse(ibfile, isMdn);
			isMapLoaded = true;
		}
	}

	@Override
	public void cleanup() {
		// Clearing both the map and the flag lets the next init reload from scratch.
		campMap = null;
		isMapLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}

}
