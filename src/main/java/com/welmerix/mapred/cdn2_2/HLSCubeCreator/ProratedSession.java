/*
 * Starting at end time minus duration, walks a session forward through fixed-width bins, one bin
 * per call. Each bin gets a share of duration and volume in proportion to the seconds it covers.
 * The constructor prepares the first bin. Each computeForNextBin call moves to the next bin and
 * returns false once the bin reaching the end time has been produced.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.util.TimeUtil;

/**
 * Splits a session across time bins, prorating its duration and volume per bin.
 */
class ProratedSession {
    long proratedDownbytes;
    public long proratedStartTime;
    int currentBinTime;
    int recordEndTime;
    long proratedDuration;

    private boolean bMoreIterations;
    private int sessionTotalDuration;
    private int sessionRemainingDuration;
    private int endTime;
    private int binInterval;
    private long downVolume;
    /**
     * 0 until the final bin, then 1.
     */
    public int downloadSessions;

    ProratedSession(double downVolume, double duration, double endTimeSeconds, double binIntervalSeconds) {
	Logger.emit(LogLevel.DEBUG, downVolume, duration, endTimeSeconds, binIntervalSeconds);
	this.sessionTotalDuration = (int) duration;
	this.sessionRemainingDuration = (int) duration;
	this.endTime = (int) endTimeSeconds;
	this.binInterval = (int) binIntervalSeconds;
	this.downVolume = (long) downVolume;
	bMoreIterations = true;
	downloadSessions = 0;
	// Fills the first bin so callers can read it before calling computeForNextBin.
	computeForNextBin();

    }

    boolean computeForNextBin() {
	if (!bMoreIterations) {
	    return false;
	}

	// For example, main's session of 345 seconds ending at 6000 with 10-second bins starts at
	// 5655. If nextMultiple gives 5660, that bin covers 5 seconds and gets 20000*5/345 = 289 bytes
	// after long division.
	proratedStartTime = endTime - sessionRemainingDuration;
	currentBinTime = (int) TimeUtil.roundDown(proratedStartTime,
	        binInterval);
	recordEndTime = (int) TimeUtil.nextMultiple(proratedStartTime,
	        binInterval);

	// Clamping makes the final bin stop at the end time and ends the cycle.
	if (recordEndTime > endTime) {
	    recordEndTime = endTime;
	}

	if (recordEndTime == endTime) {
	    // last iteration of this proration cycle
	    bMoreIterations = false;
	    downloadSessions = 1;
	}

	// A zero-length session puts all its volume in one bin and marks its duration -1 instead of
	// dividing by zero.
	if(sessionTotalDuration == 0) {
	    proratedDownbytes = downVolume;
	    proratedDuration = -1;
	} else {
	    proratedDownbytes = downVolume
		* (recordEndTime - proratedStartTime)
		/ sessionTotalDuration;
	    proratedDuration = recordEndTime
		    - proratedStartTime;
	    
	}

	sessionRemainingDuration -= recordEndTime - proratedStartTime;
	return true;
    }

    /**
     * Prints each bin of a sample session.
     */
    public static void main(String[] args) {
	ProratedSession pr = new ProratedSession(20000, 345, 6000, 10);

	do {
	    System.out.println(pr.proratedDownbytes + "\t"
	            + pr.bMoreIterations + "\t " + pr.proratedDuration
	            + "\t " + pr.proratedStartTime);
	} while (pr.computeForNextBin());
    }

}
