/*
 * Builds a map from FIPS code to state code out of colon-separated lines and looks state codes up
 * by FIPS code. The map is static and shared by the whole JVM. init parses every reader into that
 * one map once, guarded by isMapLoaded. cleanup drops the map and clears the flag, so the next
 * init reloads.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateCodeIBAnnotation extends IAnnotation {

	//fips -> stateCode
	static Map<Long, Long> stateCodeMap;
	static  boolean isMapLoaded = false;
	
	/**
	 * getStateCode falls back to STATE_UNKNOWN (101) when a FIPS code has no entry.
	 */
	public static final Long STATE_UNKNOWN = 101L;
	public static final Long STATE_OTHERS = 102L;
	
	private Logger logger = new Logger(this.getClass());

	
	/*
	 * Annotate method is not supported. 
	 * Use getStateCode instead.
	 * @see com.welmerix.mapred.roamreduce.annotation.IAnnotation#annotate(java.lang.Object, com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord)
	 */
	@Override
	public boolean annotate(Object input, AnnotatedRecord annotatedRecord) {
		throw new UnsupportedOperationException("StateCodeIBAnnotation: Annoate moethod not supported");
	}

	public long getStateCode(long fipsCode) {
		return stateCodeMap.get(fipsCode) == null ?
				STATE_UNKNOWN :		//fips code is absent in state code file
				stateCodeMap.get(fipsCode);	//state code IB has proper state code, it could be for UNKNOWN or OTHERS
	}

	public Map<Long, Long> parse(BufferedReader bufReader) throws IOException {
		String lineRead = "";
		if(stateCodeMap == null)
		{
			stateCodeMap = new HashMap<Long, Long> ();
		}
		while((lineRead = bufReader.readLine())!= null)
		{
			String DELIMETER = ":"; 
			String tokens[] = lineRead.split(DELIMETER);
			// Only the first and third fields are read; the middle one is ignored, and fields
			// beyond the third are allowed.
			if (tokens.length < 3) //<stateCode>:<stateConcatcode>:<fipsCode>
			{
				logger.log(LogLevel.ERROR, "StateCode : Line is not proper - " + lineRead);
				continue;
			}
			try {
				long fipsCode = Long.parseLong(tokens[2]);
				long stateCode = Long.parseLong(tokens[0]);
				// A repeated FIPS code overwrites the earlier state code, so the last line read
				// wins; a non-numeric field skips only that line.
				stateCodeMap.put(fipsCode, stateCode);
			}catch(NumberFormatException nfe) {
				logger.log(LogLevel.ERROR, "State code annotation: fips/state is not valid : ", lineRead, ".");
			}

		}
		return stateCodeMap;
	}

	
	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		
		if(ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "STATE IB is not loaded in init.");
			return;
		}
		
		if(!isMapLoaded) {
			for(BufferedReader ibfile : ibfiles) {
				stateCodeMap = parse(ibfile);
			}
			isMapLoaded = true;
		}
	
	}

	
	@Override 
	public void cleanup() {
		stateCodeMap = null;
		isMapLoaded = false;
	}
}
