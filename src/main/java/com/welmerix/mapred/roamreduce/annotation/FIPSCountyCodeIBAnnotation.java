/*
 * Loads comma-separated latitude, longitude and FIPS code lines into a static map keyed by
 * "lat,long", and answers lookups through getFIPSCountyCode. init parses every reader once per
 * load cycle, guarded by a static flag that cleanup clears together with the map. annotate does
 * nothing and returns true.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FIPSCountyCodeIBAnnotation extends IAnnotation {

	static Map<String, Long> fipsCountyCodeMap = null;

	static boolean isMapLoaded = false;
	
	/**
	 * getFIPSCountyCode returns this value when no entry matches.
	 */
	public static final Long FIPS_UNKNOWN = 1L;
	public static final Long FIPS_OTHER = 2L;
	
	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object input, AnnotatedRecord annotatedRecord) {
		return true;
	}

	public long getFIPSCountyCode(String lat, String longi) {
		// The key is matched as exact text, so "40.1" and "40.10" are different keys. The map must
		// be loaded before this call.
		return (fipsCountyCodeMap.get(latlongToString(lat, longi)) == null) ? FIPS_UNKNOWN : fipsCountyCodeMap.get(latlongToString(lat, longi));
	}

	public Map<String, Long> parse(BufferedReader bufReader)
			throws IOException {

		String lineRead = "";
		String latLong = null;
		if (fipsCountyCodeMap == null)
			fipsCountyCodeMap = new HashMap<String, Long>();
		while ((lineRead = bufReader.readLine()) != null) {
			String DELIMETER = ",";
			String tokens[] = lineRead.split(DELIMETER);
			// Lines with fewer than three columns are logged and skipped; any columns after the
			// third are ignored.
			if (tokens.length < 3) {
				logger.log(LogLevel.ERROR, "FIPSCountyCode : Line is not proper - "
						+ lineRead);
				continue;
			}

			latLong = latlongToString(tokens[0], tokens[1]);

			long fipsCode;
			try {
				fipsCode = Long.parseLong(tokens[2]);
			} catch (NumberFormatException nfe) {
				logger.log(LogLevel.ERROR, "FIPS code annotation: fips is not valid : ",tokens[2], ".");
				// An unparsable code is still stored, as 0, so the coordinate pair stays in the
				// map.
				fipsCode = 0;
			}

			fipsCountyCodeMap.put(latLong, fipsCode);

		}

		return fipsCountyCodeMap;
	}

	/**
	 * Builds the map key, e.g. ("40.7", "-74.0") gives "40.7,-74.0"; parse and the lookups must
	 * both use it.
	 */
	public String latlongToString(String lat, String longi) {
		return lat + "," + longi;
	}

	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		if(ibfiles==null || ibfiles.isEmpty()){
			logger.log(LogLevel.ERROR, "FIPS IB is not loaded in init.");
			return;
		}
		if (!isMapLoaded) {
			for (BufferedReader ibfile : ibfiles)
				fipsCountyCodeMap = parse(ibfile);
			isMapLoaded = true;
		}
	}

	@Override
	public void cleanup() {
		fipsCountyCodeMap = null;
		isMapLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
