/*
 * Splits one transfer, given as up and down byte totals over a duration ending at endTime, into
 * slices that fall on binInterval boundaries. The constructor computes the first slice, and each
 * computeForNextBin call replaces the package-visible fields with the next one, until the slice
 * reaching endTime has been produced. Bytes are shared out in proportion to each slice's length.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.mapred.cdn2_2.util.TimeUtil;

import java.util.ArrayList;

class ProratedRecord {
	long proratedUpbytes;
	long proratedDownbytes;
	long proratedDuration;
	long minDownBandwidth;
	long peakDownBandwidth;
	ArrayList<Long> startEndPairList;

	/**
	 * Start of the slice not yet computed; each call moves it to the end of the slice it produces.
	 */
	private long proratedStartTime;
	int currentBinTime;
	private boolean bMoreIterations;
	private int duration, endTime, binInterval;
	private long upBytes, downBytes;
	/**
	 * 0 for every slice but the one ending at endTime, where it becomes 1.
	 */
	public int downloadConnections;

	/**
	 * duration and endTime are narrowed to int, and the first slice is ready on return.
	 */
	ProratedRecord(long upBytes, long downBytes, long duration, long endTime, int binInterval) {
		Logger.emit(LogLevel.DEBUG, upBytes, downBytes, duration, endTime, binInterval );
		this.duration = (int) duration;
		this.endTime = (int) endTime;
		this.binInterval = binInterval;
		this.upBytes = upBytes;
		this.downBytes = downBytes;
		this.proratedStartTime = endTime - duration;
		this.bMoreIterations = true;
		this.downloadConnections = 0;
		computeForNextBin();
	}

	// already called the first time, ready to compute the next record
	boolean computeForNextBin() {
		// Returns false once the final slice has been produced, leaving the fields as they were.
		if (!bMoreIterations)
			return false;
		this.currentBinTime = (int) TimeUtil.roundDown(proratedStartTime, binInterval);
		int recordEndTime = (int) TimeUtil.nextMultiple(proratedStartTime, binInterval);
		if (recordEndTime > endTime) {
			recordEndTime = endTime;
		}
		// Reaching endTime marks the final slice.
		if (recordEndTime == endTime) {
			this.bMoreIterations = false;
			this.downloadConnections = 1;
		}
		// prorations
		if(duration != 0) {
			// Integer proration: downBytes 20000, duration 345 and a 5-unit slice give 20000*5/345
			// = 289, and a bandwidth of 289/5 = 57.
			proratedUpbytes = upBytes * (recordEndTime - proratedStartTime) / duration;
			proratedDownbytes = downBytes * (recordEndTime - proratedStartTime) / duration;
			proratedDuration = recordEndTime - proratedStartTime;
			minDownBandwidth = proratedDownbytes / proratedDuration;
			peakDownBandwidth = proratedDownbytes / proratedDuration;
		} else {
			// For zero duration the whole byte counts go to the slice and -1 marks duration and
			// bandwidth, so no division by zero occurs.
			proratedUpbytes = upBytes;
			proratedDownbytes = downBytes;
			proratedDuration = -1;
			minDownBandwidth = -1;
			peakDownBandwidth = -1;
		}
		startEndPairList = new ArrayList<Long>();
		// Holds the start offset within the bin, 1, the end offset plus one, and -1.
		startEndPairList.add(proratedStartTime - currentBinTime);
		startEndPairList.add(1L);
		startEndPairList.add(recordEndTime - currentBinTime + 1L);
		startEndPairList.add(-1L);
		
		proratedStartTime = recordEndTime;
		return true;
	}

	public static void main(String[] args) {

		ProratedRecord pr = new ProratedRecord(10000, 20000, 345, 6000, 10);

		while (true) {
			System.out.println(pr.proratedDownbytes + "\t" + pr.bMoreIterations + "\t " + pr.proratedDuration + "\t "
					+ pr.proratedStartTime);
			if (!pr.computeForNextBin())
				break;
		}
	}
}
