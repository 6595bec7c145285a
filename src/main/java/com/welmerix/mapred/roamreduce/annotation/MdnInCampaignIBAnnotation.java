/*
 * Builds a static map from an IMSI to the campaign ids active at a given job time, read from
 * colon-separated lines, and returns the ids through getCampId. init(list, int) filters each row
 * by its start and end time against jobTime and loads once per cycle under a static flag; cleanup
 * clears the map and the flag. The one-argument init throws, and annotate does nothing.
 */
package com.welmerix.mapred.roamreduce.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdnInCampaignIBAnnotation extends IAnnotation {

	static Map<String, ArrayList<Integer> > campMap = null;

	static boolean isMapLoaded = false;

	private Logger logger = new Logger(getClass());

	@Override
	public boolean annotate(Object inputImsi, AnnotatedRecord annotatedRecord) {
		return true;
	}

	public ArrayList<Integer> getCampId(String imsi)
	{
		// Returns null when the IMSI has no active campaign; the map must be loaded first.
		return campMap.get(imsi);
	}

	public Map<String, ArrayList<Integer>> parse(BufferedReader bufReader, int jobTime)
			throws IOException {

		String lineRead = "";

		int numCampSubs = 10000;
		if(campMap==null)
			campMap = new HashMap<String, ArrayList<Integer> >(numCampSubs);

		while ((lineRead = bufReader.readLine()) != null) {
			String DELIMETER = ":";
			String tokens[] = lineRead.split(DELIMETER);
			// Column 1 is the campaign id, 2 the start time, 3 the end time and 4 the IMSI; column
			// 0 is not read.
			if (tokens.length >= 5) {
				// This parse is outside the try, so a non-numeric campaign id throws out of parse.
				Integer campId = Integer.parseInt(tokens[1]);
				String imsi = tokens[4];
				int et=0;
				int st=0;
				try {
					et = Integer.parseInt(tokens[3]);
					st = Integer.parseInt(tokens[2]);
				}catch(NumberFormatException nfe) {
					logger.log(LogLevel.ERROR, "mdnInCampaign annotation: start/end time is not valid : ",lineRead, ".");
					continue;
				}

				// A row is kept when start <= jobTime and either end is 0 or end >= jobTime. For
				// example, with jobTime 100: start 50 end 0 is kept, start 50 end 90 is dropped,
				// start 120 is dropped.
				if(((et!=0) && (et<jobTime)) || st>jobTime){
					continue;
				}
				ArrayList<Integer> al =  campMap.get(imsi);
				if(al == null)
					al = new ArrayList<Integer>();
				// A campaign listed twice for the same IMSI appears twice in the list.
				al.add(campId);
				campMap.put(imsi, al);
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
		String msg="Use init(List<BufferedReader>, boolean) instead.";
		throw new UnsupportedOperationException(msg);
	}

	public void init(List<BufferedReader> ibfiles, int jobTime)
			throws IOException {
		if(ibfiles==null || ibfiles.isEmpty()){
			logger.log(LogLevel.ERROR, "Campaign IB is not loaded in init.");
			return;
		}

		if (!isMapLoaded) {
			for (BufferedReader ibfile : ibfiles)
				campMap = parse(ibfile, jobTime);
			isMapLoaded = true;
		}
	}

	@Override
	public void cleanup() {
		campMap = null;
		isMapLoaded = false;
		state = AnnotationObjectState.DEINITED;
	}

}
