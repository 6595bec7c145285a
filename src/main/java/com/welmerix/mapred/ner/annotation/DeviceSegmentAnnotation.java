/*
 * Gives a segment label for a key from one of three colon-separated maps, for prepaid, postpaid
 * and MVNO, which init loads from exactly three readers in that order. A lookup falls back to the
 * map's "default" entry and then to the literal "Unknown". annotate writes nothing and returns
 * true, so results come only from the getSegmentFor methods. The maps belong to each instance, and
 * isMapLoaded makes every init after the first successful one do nothing.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceSegmentAnnotation extends IAnnotation {
	private Logger logger = new Logger(getClass());
	private static final String DEFAULT = "default";
	private Map<String,String> prepaidMap;
	private Map<String,String> postpaidMap;
	private Map<String,String> mvnoMap;
	boolean isMapLoaded = false;

	
	@Override
	public boolean annotate(Object inputRecord,
			AnnotatedRecord annotatedRecord) {
		return true;
	}
	
	public String getSegmentForPrepaid(String segment) {
		return getSegment(segment, prepaidMap);
	}
	
	public String getSegmentForPostpaid(String segment) {
		return getSegment(segment, postpaidMap);
	}

	public String getSegmentForMVNO(String segment) {
		return getSegment(segment, mvnoMap);
	}
	
	/**
	 * init must have loaded the maps first, since a null map here cannot be queried.
	 */
	private String getSegment(String segment,
			Map<String, String> map) {
		// With the lines "A:Gold" and "Basic" loaded, key A gives Gold, key B gives Basic, and
		// with no default line key B gives "Unknown".
		if(map.get(segment)!=null) {
			return map.get(segment);
		}
		if(map.get(DEFAULT)!=null) {
			return map.get(DEFAULT);
		}
		return "Unknown";
	}


	public void parse(BufferedReader idNameReader, Map<String,String> segmentMap)
			throws IOException {

		String lineRead = "";

		String[] tokens;

		while ((lineRead = idNameReader.readLine()) != null) {

			// Only a line with exactly two parts becomes a key/value entry; any other line sets
			// the default to its first trimmed token, and a later such line replaces it. Trailing
			// empties are dropped by split, so "A:" gives ["A"] and sets the default to A, while
			// "A:B:C" also sets it to A.
			tokens = lineRead.split(":");
			if(tokens.length!=2) {
				segmentMap.put(DEFAULT, tokens[0].trim());
				continue;
			}
			// The first value for a key wins; later duplicates are skipped.
			if(segmentMap.get(tokens[0].trim())==null)
				segmentMap.put(tokens[0].trim(), tokens[1].trim());
		}
	}

	@Override
	public void init(List<BufferedReader> ibFiles) throws IOException {

		// Anything other than three readers is logged and leaves the maps null, so lookups cannot
		// work afterwards.
		if (ibFiles == null || ibFiles.isEmpty() || ibFiles.size()!=3) {
			logger.log(LogLevel.ERROR, "IB is not loaded in init.");
			return;
		}
		
		if(!isMapLoaded) {
			parsePrePaid(ibFiles.get(0));
			parsePostPaid(ibFiles.get(1));
			parseMVNO(ibFiles.get(2));
			isMapLoaded = true;
		}
	}

	private void parseMVNO(BufferedReader bufferedReader) throws IOException {
		mvnoMap  = new LinkedHashMap<String, String>();
		parse(bufferedReader,mvnoMap);
	}

	private void parsePostPaid(BufferedReader bufferedReader) throws IOException {
		postpaidMap  = new LinkedHashMap<String, String>();
		parse(bufferedReader,postpaidMap);
	}

	private void parsePrePaid(BufferedReader bufferedReader) throws IOException {
		prepaidMap  = new LinkedHashMap<String, String>();
		parse(bufferedReader,prepaidMap);
	}
}
