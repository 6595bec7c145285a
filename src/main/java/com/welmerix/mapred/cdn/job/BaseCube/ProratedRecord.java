/*
 * Splits one download, which spans duration seconds ending at endTime, into consecutive time bins
 * of binInterval. Each bin gets a share of the bytes and duration in proportion to the time it
 * covers. The constructor computes the first bin, and each computeForNextBin call moves on to the
 * next one. The call that produces the bin reaching endTime clears the continue flag, and the call
 * after that returns false.
 */
package com.welmerix.mapred.cdn.job.BaseCube;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.cdn.utils.TimeUtil;

import java.util.ArrayList;

class ProratedRecord {
	static Logger Logger = new Logger(ProratedRecord.class); 
	long proratedDownbytes;
	double proratedDuration;
	private double duration;
	private int endTime;
	private int binInterval;
	private long downBytes;
	private int downloadConnections;
	private long proratedStartTime;
	private boolean bMoreIterations;
	int currentBinTime;
	ArrayList<Long> startEndPairList;
	
	ProratedRecord(long downBytes, double duration, long endTime, int binInterval) {
		Logger.emit(LogLevel.DEBUG, downBytes, duration, endTime, binInterval);
		this.duration = duration;
		this.endTime = (int) endTime;
		this.binInterval = binInterval;
		this.downBytes = downBytes;
		// The download start is end minus duration, truncated to a whole second.
		proratedStartTime = (long) (endTime - duration);
		bMoreIterations = true;
		downloadConnections = 0;
		computeForNextBin();
	}
	
	boolean computeForNextBin() {
		if (!bMoreIterations) {
			return false;
		}
		currentBinTime = (int) TimeUtil.roundDown(proratedStartTime, binInterval);
		int recordEndTime = (int) TimeUtil.nextMultiple(proratedStartTime, binInterval);
		
		// The final bin is clipped so it never runs past the record's end time.
		if (recordEndTime > endTime) {
			recordEndTime = endTime;
		}
		
		if (recordEndTime == endTime ) {
			bMoreIterations = false;
			downloadConnections = 1;
		}

		// Bytes are split by elapsed share. For example, a 5-second slice of a 345-second,
		// 20000-byte download gets 20000*5/345 = 289.85, truncated to 289. A zero duration puts
		// all bytes in the slice and avoids dividing by zero.
		if (duration != 0) {
			proratedDownbytes = (long) (downBytes * (recordEndTime - proratedStartTime) / duration);
			proratedDuration = recordEndTime - proratedStartTime;
		} else {
			proratedDownbytes = downBytes;
			proratedDuration = 0;
		}

		startEndPairList = new ArrayList<Long>();
		// Holds two (offset, marker) pairs relative to the bin start: the slice start with +1, and
		// one past the slice end with -1. The list is rebuilt for every bin.
		startEndPairList.add(((proratedStartTime) - currentBinTime));
		startEndPairList.add(1L);
		startEndPairList.add((long)(recordEndTime - currentBinTime + 1));
		startEndPairList.add(-1L);

		// The next bin starts where this slice ended.
		proratedStartTime = recordEndTime;
		return true;
	}
	
	/**
	 * Prints bytes, continue flag, duration and next start for each bin of a 20000-byte,
	 * 345-second download ending at 6000, using 10-second bins.
	 */
	public static void main(String[] args) {
		ProratedRecord pr = new ProratedRecord(20000, 345, 6000, 10);
		do {
			System.out.println(pr.proratedDownbytes + "\t" + pr.bMoreIterations + "\t " + pr.proratedDuration + "\t " + pr.proratedStartTime);
		}while(pr.computeForNextBin());
	}
}
