/*
 * Reads the aggregation interval, timezone, input path, bin interval and maximum bin interval from
 * the job configuration into static fields during setup, and logs the bin interval. The map method
 * emits nothing for any record, and cleanup only logs that the task finished. Because the fields
 * are static, every instance in the same JVM shares the last values read.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.Constants;

import java.io.IOException;

public class Mapper2 extends org.apache.hadoop.mapreduce.Mapper<Object, Object, DimensionSet, MeasureSet>{
	static Logger Logger = new Logger(Mapper2.class);
	static int aggregationInterval;
	static int timezone;
	static long binInterval;
	int month = 0;
	int year = 0;
	static String inputPath;
	static long maxbinInterval;
	static boolean first = true;
	@Override
	protected void cleanup(Context context) {
		Logger.log(LogLevel.NOTICE, "Finished task: ");
	}
	
	@Override
	public void setup(Context context){
		// When a key is unset, the aggregation interval falls back to the Constants default,
		// timezone, binTime and maxbinTime fall back to 0, and the input path is null.
		aggregationInterval = context.getConfiguration().getInt("com.welmerix.aggregationInterval", Constants.DEFAULT_AGGR_INTERVAL_BIZJobs);
		timezone = context.getConfiguration().getInt("com.welmerix.timezone", 0);
		inputPath = context.getConfiguration().get("com.welmerix.input.path");
		binInterval = context.getConfiguration().getLong("com.welmerix.binTime", 0);
		maxbinInterval = context.getConfiguration().getLong("com.welmerix.maxbinTime", 0);
		Logger.log(LogLevel.NOTICE,"binInterval for this job" + binInterval );
	}
	
	
	public void map(Object key, Object value, Context context) throws IOException, InterruptedException {
	}
}
