/*
 * Fixed sizing tables for aggregation jobs: four entries each, in the same count as the four
 * TYPE_AGG_JOB constants.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

public class AggJobConstants {

	public static final int SIZE_FLOAT = 2;
	public static final int[] NO_ACT_DATA_POINTS = { 12, 288, 168, 24*31 };
	/**
	 * Each entry is twice the matching data-point count; the last is 24*31 = 744, doubled to 1488.
	 */
	public static final int[] SIZE_ACT_BYTE_BUFFER = { NO_ACT_DATA_POINTS[0]*2 , NO_ACT_DATA_POINTS[1]*2 , NO_ACT_DATA_POINTS[2]*2 , NO_ACT_DATA_POINTS[3]*2 };
	public static int[] NO_FILES = { -1, 24, 7, 31 };

	public enum TYPE_AGG_JOB {HOUR,DAY,WEEK,MONTH};  
	
	
	
}
