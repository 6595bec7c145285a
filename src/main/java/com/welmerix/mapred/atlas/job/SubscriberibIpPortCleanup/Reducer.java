/*
 * Closes open time intervals among the records of one IP, after the Port-cleanup mapper has
 * grouped them with session -1. reduce copies the group into a list. Each set with at least one
 * null EndTime is compared with every other set through the checkOverlap overloads, which end in
 * checkAndUpdate. That method gives the earlier-starting open interval an end time and Flag 1.
 * Each set is then written with the key's Session restored from its DummyIP measure, and
 * reportProgress calls context.progress once per 100000 counted steps.
 */
package com.welmerix.mapred.atlas.job.SubscriberibIpPortCleanup;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.atlas.cube.SUBCR_IBDimension;
import com.welmerix.mapred.atlas.cube.SUBCR_IBMeasure;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer{
	static Logger Logger = new Logger(Reducer.class);
	private static final int NUM_PROGRESS_NOTIFICATION_RECORDS = 100000;
	private int progressNotificationCounter;
	/**
	 * Set in setup; reportProgress skips notification while it is still null.
	 */
	private Context currentContext;
	
	@Override
	public void setup(Context context) {
		progressNotificationCounter = 0;
		currentContext = context;
	}

	public void reduce(DimensionSet key, Iterable<MeasureSet> values,
			Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		ArrayList<MeasureSet> accum = new ArrayList<MeasureSet>();
		int cubeId = key.getCubeId();
		
		CubeBase cube = CubeMap.get(cubeId);
		if (cube == null) {
			// A cube id missing from CubeMap fails the whole group instead of passing it through
			// unchanged.
			throw new IllegalArgumentException("cubeId:" + cubeId + " , cubeMap : " + CubeMap.size() + " (key: " + key.toString() + ")");
		}
		
		while (valIter.hasNext()) {
			reportProgress();
			// Each value is cloned so the list holds its own copy, which the overlap pass then
			// edits.
			MeasureSet vc = valIter.next().clone();
			accum.add(vc);
		}
		
		// Only sets with an open interval (null EndTime) start a comparison, and the break means
		// each such set starts one. A set can already have been closed by edits made to it as ms2
		// in an earlier pass, and then it is skipped.
		for(int i = 0;i < accum.size();i++) {
			MeasureSet ms = accum.get(i);
			ArrayList<Long> msEndTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms);
			for(int j = 0; j < msEndTimeList.size(); j++) {
				if(msEndTimeList.get(j) == null) {
					checkOverlap(accum, ms, i); 
					break;
				}
			}
		}

		for(int i = 0;i < accum.size();i++) {
			MeasureSet ms = accum.get(i);
			// The same key object is reused for every write, its Session reset to the session the
			// mapper saved in DummyIP; DummyIP 42 gives key (IP, 42).
			SUBCR_IBDimension.Session.setLong(key , SUBCR_IBMeasure.DummyIP.getLong(ms));
			Logger.log(LogLevel.DEBUG, "Reducer Output, DimensionSet : " , key , " MeasureSet : " , ms);
			reportProgress();
			context.write(key, ms);
		}
	}
	
	/**
	 * Compares ms1, at position i, with every other set in the group; position i is skipped so a
	 * set is never compared with itself.
	 */
	void checkOverlap(ArrayList<MeasureSet> accum, MeasureSet ms1, int i) {
		for(int j = 0;j < accum.size();j++) {
			if(i != j) {
				MeasureSet ms2 = accum.get(j);
				Logger.log(LogLevel.DEBUG, " Check overlap MS1 : " , ms1 , " MS2 : " , ms2);
				checkOverlap(ms1, ms2);
				Logger.log(LogLevel.DEBUG,"After Check overlap MS1 : " , ms1 , " MS2 : " , ms2);
			}
		}
	}	
	
	/**
	 * The pairing of time entries depends on which sets have PortEnd entries. A side with no ports
	 * is represented by its entry 0 alone. With ports on both sides, only entries whose port
	 * ranges intersect are compared. state only tells the next overload which pairing to use.
	 */
	void checkOverlap(MeasureSet ms1, MeasureSet ms2) {
		int state = -1;
		
		ArrayList<Long> ms1PortStartList = SUBCR_IBMeasure.PortStart.getListLong(ms1);
		ArrayList<Long> ms1PortEndList = SUBCR_IBMeasure.PortEnd.getListLong(ms1);
		ArrayList<Long> ms1StartTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms1);
		ArrayList<Long> ms1EndTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms1);
		ArrayList<Long> ms1FlagList = SUBCR_IBMeasure.Flag.getListLong(ms1);
		
		ArrayList<Long> ms2PortStartList = SUBCR_IBMeasure.PortStart.getListLong(ms2);
		ArrayList<Long> ms2PortEndList = SUBCR_IBMeasure.PortEnd.getListLong(ms2);
		ArrayList<Long> ms2StartTimeList = SUBCR_IBMeasure.StartTime.getListLong(ms2);
		ArrayList<Long> ms2EndTimeList = SUBCR_IBMeasure.EndTime.getListLong(ms2);
		ArrayList<Long> ms2FlagList = SUBCR_IBMeasure.Flag.getListLong(ms2);
		
		// both port lists are empty
		if(ms1PortEndList.size() == 0 && ms2PortEndList.size() == 0) {
			state = 0;
			checkOverlap(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, state);
		} 
		// ms2 port list is empty
		else if(ms1PortEndList.size() != 0 && ms2PortEndList.size() == 0) {
			state = 1;
			checkOverlap(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, state);
		}
		// ms1 port list is empty
		else if(ms1PortEndList.size() == 0 && ms2PortEndList.size() != 0) {
			state = 2;
			checkOverlap(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, state);
		} 
		// both port lists are non-empty
		else if(ms1PortEndList.size() != 0 && ms2PortEndList.size() != 0) {
			for(int i = 0; i < ms1PortEndList.size(); i++) {
				Long ms1PortStart = ms1PortStartList.get(i);
				Long ms1PortEnd = ms1PortEndList.get(i);
				for(int j = 0; j < ms2PortEndList.size(); j++) {
					Long ms2PortStart = ms2PortStartList.get(j);
					Long ms2PortEnd   = ms2PortEndList.get(j);
					// Inclusive range test: [1000,1999] and [1500,2500] intersect because 1999 >=
					// 1500 and 1000 <= 2500, and touching ends also count. Port index i is used
					// directly as the time index, so port and time lists must run in parallel.
					if(ms1PortEnd >= ms2PortStart && ms1PortStart <= ms2PortEnd) {
						checkAndUpdate(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, i, j); 
					}
				}
			}
		}
	}
	
	/**
	 * State 0 compares entry 0 with entry 0, state 1 each ms1 entry with ms2 entry 0, and state 2
	 * ms1 entry 0 with each ms2 entry; any other state does nothing.
	 */
	void checkOverlap(ArrayList<Long> ms1StartTimeList, ArrayList<Long> ms1EndTimeList,ArrayList<Long> ms2StartTimeList, 
			ArrayList<Long> ms2EndTimeList, ArrayList<Long> ms1FlagList, ArrayList<Long> ms2FlagList, int state) {
		
		if(state == 0) {
			checkAndUpdate(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, 0, 0);
		}
		else if(state == 1) {
			for(int i = 0;i < ms1StartTimeList.size();i++) {
				checkAndUpdate(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, i, 0);
			}	
		}
		else if(state == 2) {
			for(int i = 0;i < ms2StartTimeList.size();i++) {				
				checkAndUpdate(ms1StartTimeList, ms1EndTimeList,ms2StartTimeList, ms2EndTimeList, ms1FlagList, ms2FlagList, 0, i);
			}
		}
	}
	
	/**
	 * Changes at most one interval: an open interval that starts before the other one is closed at
	 * the other's start and flagged 1. Two closed intervals stay as they are.
	 */
	void checkAndUpdate(ArrayList<Long> ms1StartTimeList, ArrayList<Long> ms1EndTimeList,ArrayList<Long> ms2StartTimeList, 
			ArrayList<Long> ms2EndTimeList, ArrayList<Long> ms1FlagList, ArrayList<Long> ms2FlagList, int i , int j) {
		reportProgress();
		// Both open: with ms1 start 100 and ms2 start 250, ms1 gets end 250 and Flag 1; with equal
		// starts the else branch closes ms2 at that same start.
		if(ms1EndTimeList.get(i) == null && ms2EndTimeList.get(j) == null) {
			if(ms1StartTimeList.get(i) < ms2StartTimeList.get(j)) {
				ms1EndTimeList.set(i, ms2StartTimeList.get(j));
				ms1FlagList.set(i, 1L);
			}
			else {
				ms2EndTimeList.set(j, ms1StartTimeList.get(i));
				ms2FlagList.set(j, 1L);
			}
		}
		else if(ms1EndTimeList.get(i) == null && ms2EndTimeList.get(j) != null) {
			if(ms1StartTimeList.get(i)  < ms2StartTimeList.get(j)) {
				ms1EndTimeList.set(i,  ms2StartTimeList.get(j));
				ms1FlagList.set(i, 1L);
			}
		}
		
		else if(ms1EndTimeList.get(i) != null && ms2EndTimeList.get(j) == null) {
			if(ms2StartTimeList.get(j)  < ms1StartTimeList.get(i)) {
				ms2EndTimeList.set(j, ms1StartTimeList.get(i));
				ms2FlagList.set(j, 1L);
			}	
		}
	}
	
    /**
     * The counter resets to 0 when a notification fires; calls made before setup are counted but
     * never reported.
     */
    private void reportProgress() {
        progressNotificationCounter ++;
        if (currentContext != null && progressNotificationCounter % NUM_PROGRESS_NOTIFICATION_RECORDS == 0) {
            progressNotificationCounter = 0;
            currentContext.progress();
        }
    }	
}
