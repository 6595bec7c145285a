/*
 * Loads a tab-separated table that maps an integer timezone key to a signed UTC offset, and serves
 * that offset in minutes. parse turns each "hh:mm" or "hh" value, with an optional leading sign,
 * into minutes and stores it in a static map shared by all instances. init loads each reader once,
 * and cleanup clears the map and the isMapLoaded flag so the next init loads again.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//converts timezone info in epoch minutes
public class TZMapAnnotation extends IAnnotation {

	static Map<Integer, Integer> tzMap;
	static boolean isMapLoaded = false;
	
	private Logger logger = new Logger(this.getClass());

	
	/*
	 * Annotate method is not supported. 
	 * Use getEpoch instead.
	 * @see com.welmerix.mapred.roamreduce.annotation.IAnnotation#annotate(java.lang.Object, com.welmerix.mapred.roamreduce.annotation.AnnotatedRecord)
	 */
	@Override
	public boolean annotate(Object inputImsi, AnnotatedRecord annotatedRecord) {
		throw new UnsupportedOperationException("TZMapAnnotation: Annoate moethod not supported");
	}

	//in epoch
	public int getEpoch(int mappedTZ) {
		int epoch = 0;
		if(tzMap != null) {
			Integer epochObj = tzMap.get(mappedTZ); 
			if(epochObj != null) {
				epoch = epochObj.intValue();
			}
		}
		
		return epoch;
	}
	
	private int calcEpoch(String hhColonMm) {
		int tz = 0;

		String DELIMETER = ":";
		String tokens[] = hhColonMm.split(DELIMETER);
		
		try {
			if(tokens.length >= 2) {			
				// For example, "05:15" gives 5*60+15 = 315; any third field, such as seconds, is
				// ignored.
				tz = Integer.parseInt(tokens[0])*60 + Integer.parseInt(tokens[1]);

			} else if (tokens.length == 1) {	//only hh
				tz = Integer.parseInt(tokens[0]) * 60; 
			}
		} catch (NumberFormatException nfe) {
			// If either number fails to parse, tz stays 0, so the record is stored with offset 0
			// instead of being dropped.
			logger.log(LogLevel.ERROR, "TZMap Annotation: Incorrect number format for record: ", hhColonMm , "." );
		}
		
		return tz;
	}

	public Map<Integer, Integer> parse(BufferedReader bufReader) throws IOException {
		String lineRead = "";
		boolean toAdd = true;
		if(tzMap == null)
		{
			tzMap = new HashMap<Integer, Integer> ();
		}
		while((lineRead = bufReader.readLine())!= null)
		{
			String DELIMETER = "\t"; 
			String tokens[] = lineRead.split(DELIMETER);
			if (tokens.length < 2)//<calculatedTZ> <TAB> <tz>
			{ 
				logger.log(LogLevel.ERROR, "Timezone Map: not a valid record - " + lineRead + "." );
				continue;			
			}
			
			String hhColMm = null;
			char sign = tokens[1].charAt(0);
			// Only '-' negates; '+' and an unsigned value are both positive, and the sign
			// character is removed before calcEpoch sees the text.
			toAdd = (sign != '-');
																							//example: -05:15
			if (sign=='-' || sign =='+') {							//get 05:15 from -05:15 
				hhColMm = tokens[1].substring(1);
			}
			else						//no sign, used as is
				hhColMm = tokens[1];
			
			Integer hmKey = null;
			try {
				hmKey = Integer.parseInt(tokens[0]);
			} catch (NumberFormatException nfe) {
				logger.log(LogLevel.ERROR, "TZMap Annotation: parse(): Incorrect number format for record: ", lineRead , ".");
				continue;
			}
			Integer hmValue = calcEpoch(hhColMm);
			//epochs are calculated TZ map
			if (!toAdd) {
				// So "-05:15" becomes -315 minutes.
				hmValue = 0 - hmValue;
			}

			tzMap.put(hmKey, hmValue);
		}
		return tzMap;
	}

	
	@Override
	public void init(List<BufferedReader> ibfiles) throws IOException {
		
		if(ibfiles == null || ibfiles.isEmpty()) {
			logger.log(LogLevel.ERROR, "TZ map is not loaded in init.");
			return;
		}
		
		if(!isMapLoaded) {
			for(BufferedReader ibfile : ibfiles) {
				tzMap = parse(ibfile);
			}
			isMapLoaded = true;
		}
	
	}
	
	@Override 
	public void cleanup() {
		tzMap = null;
		isMapLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}
}
