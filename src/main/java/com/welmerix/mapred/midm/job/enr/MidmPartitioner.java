/*
 * Sends enriched rows to reducers 0 through 23 by the hour of day of the flow's end time in Los
 * Angeles time, and hashes every other row into reducers 24 and up. The job therefore needs more
 * than 24 reduce tasks.
 */
package com.welmerix.mapred.midm.job.enr;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.midm.cube.CubeName;
import com.welmerix.mapred.midm.cube.ENRICHEDDimension;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * Partitions the key into different reducers, based on cubes and keys
 */
public class MidmPartitioner extends HashPartitioner<DimensionSet, MeasureSet>{

	private Calendar cal;

	public void setup() {
		String timeZone = "America/Los_Angeles";
		cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
	}

	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {

		// The calendar is created lazily on the first call and reused after that.
		if(cal == null) {
			setup();
		}
		int cubeId = key.getCubeId();
		if(cubeId == CubeName.ENRICHED.getId()) {
			// End time in milliseconds: a start of 1000 s with a duration of 500 gives 1000500.
			long endTime_ms = ((ENRICHEDDimension.START_TIME.getLong(key) * 1000L) + ENRICHEDDimension.DURATION.getLong(key));
			cal.setTimeInMillis(endTime_ms);
			return cal.get(Calendar.HOUR_OF_DAY);
		} else {
			// Masking the sign bit keeps the remainder non-negative; with 30 tasks the result
			// falls in 24 to 29.
			return ((key.hashCode() & Integer.MAX_VALUE) % (numReduceTasks - 24)) + 24;
		}
	}
	
}
