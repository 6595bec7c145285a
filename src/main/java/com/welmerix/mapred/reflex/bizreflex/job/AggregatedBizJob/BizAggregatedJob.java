/*
 * Reads a job configuration from XML, turns the dated input paths into a minimum and maximum bin
 * time, and submits a MapReduce job over DimensionSet/MeasureSet sequence files with compressed
 * output. main must assign the static aggregationInterval and timezone before calling getEpoch,
 * because isInputPathHourly reads them to decide whether a path ends in an hour. The results reach
 * the tasks as configuration keys; the interval, timezone, bin times and input list are the keys
 * Mapper.setup reads.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class BizAggregatedJob {

	static Logger Logger = new Logger(BizAggregatedJob.class);

	/**
	 * Static so that isInputPathHourly, which takes no parameters, can read them once main has
	 * assigned them from the config.
	 */
	static int aggregationInterval;
	static int timezone;
	public static void main(String[] args) throws Exception {

		// Arguments are the config XML, the output directory and one or more input paths; fewer
		// exits with code 2.
		if (args.length < 3)
		{
			Logger.log(LogLevel.ERROR, "Usage: BizAggregatedJob <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		int argc=0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// argc advances as each positional argument is consumed, the config here and the output
		// directory below, which leaves 2 as the first input path for the input loop further down.
		Config config = (Config) unmarshaller.unmarshal( new File(args[argc++]) );

		aggregationInterval = config.getBizAggregationInterval();
		timezone = config.getTimezone();
		
		int num_red=12;
		
		Configuration conf = new Configuration();
		Job job = new Job(conf,"BizAggregatedJob " + aggregationInterval);
		job.getConfiguration().setInt("com.welmerix.aggregationInterval", aggregationInterval);
		Logger.log(LogLevel.NOTICE," Accumlation Interval is  : " + aggregationInterval);
		job.getConfiguration().setInt("com.welmerix.timezone",timezone);
		Logger.log(LogLevel.NOTICE," Timezone is  : "+ timezone);
		// Opposite extremes let the first input path set both bounds; past the usage check at
		// least one path always exists.
		long minEpoch = Long.MAX_VALUE;
		long maxEpoch = Long.MIN_VALUE;
		// Example: hourly paths at hours 13 and 15 of one day give min at 13:00 and max at 15:00,
		// held in epoch milliseconds until the division below.
		for (int i = 2; i < args.length; i++) {
			Logger.log(LogLevel.NOTICE," Timestamp  : "+args[i]);
			long interval = getEpoch(args[i],aggregationInterval);
			if(interval < minEpoch) {
				minEpoch = interval;
			}
			if(interval > maxEpoch) {
				maxEpoch = interval;
			}
		}
		minEpoch = minEpoch/1000;
		maxEpoch = maxEpoch/1000;

		// For intervals over a day the upper bound moves 82800 seconds (23 hours) later, so a
		// day-level path at hour 0 reaches 23:00 of the latest day.
		if(aggregationInterval>86400){
			maxEpoch = maxEpoch + 23*60*60;

		}

		String logLevel = config.getLogLevel();
		String outputDir = args[argc++];
		// mul is 0, so both bounds stay as computed; the value is still passed on as
		// com.welmerix.timeMultiplier.
		int mul=0;
		minEpoch += mul*86400;
		maxEpoch += mul*86400;
		Logger.log(LogLevel.NOTICE,"Minimum Bin Interval is   : "  + minEpoch);
		Logger.log(LogLevel.NOTICE,"Maximum Bin Interval is   : " + maxEpoch);

		job.getConfiguration().setLong("com.welmerix.binTime", minEpoch);
		job.getConfiguration().setLong("com.welmerix.maxbinTime", maxEpoch);
		job.getConfiguration().setLong("com.welmerix.timeMultiplier", mul);
		if (logLevel!=null) job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		job.getConfiguration().set("com.welmerix.mapred.cubename","com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		
		// Split lower bound of 268435456 bytes (256 MiB); shuffle timeouts of 1800000 ms (30
		// minutes) and a task timeout of 6000000 ms (100 minutes).
		job.getConfiguration().set("mapred.min.split.size", "268435456");
		job.getConfiguration().setInt("mapreduce.reduce.shuffle.connect.timeout", 1800000);
		job.getConfiguration().setInt("mapreduce.reduce.shuffle.read.timeout", 1800000);
		job.getConfiguration().setInt("mapred.task.timeout", 6000000);
		

		job.setJarByClass(BizAggregatedJob.class);
		job.setMapperClass(Mapper2.class);
		job.setReducerClass(AggJobReducer2.class);
		job.setNumReduceTasks(num_red);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		SequenceFileOutputFormat.setCompressOutput(job, true);
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		boolean useGSeqFileReader = false;
		// The getter returns a Boolean that may be null; null keeps false instead of failing on
		// unboxing.
		if(config.isUseGSeqFileReader() != null) {
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		
		// Only the first input path is registered with the input format; every path, the first
		// included, is joined with ";" into com.welmerix.input.path for the tasks.
		boolean addOne = true;
		StringBuffer sBuff = new StringBuffer();
		if(useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				if(addOne) {
					GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
					addOne = false;
					sBuff.append(args[argc]);
				} else {
					sBuff.append(";"+ args[argc]);
				}
			}
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				if(addOne) {
					SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
					addOne = false;
					sBuff.append(args[argc]);
				} else {
					sBuff.append(";" + args[argc]);
				}
			}
		}
		
		// Mapper.setup reads this key into inputPath, so the full ";"-joined list is available to
		// tasks even though only one path is registered.
		job.getConfiguration().set("com.welmerix.input.path", sBuff.toString());
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

	/**
	 * Reads year, month, day and, when isInputPathHourly holds, hour from the trailing components
	 * of a slash-separated path and returns that hour as UTC epoch milliseconds. If the last
	 * component is not a number, the catch branch shifts each index back by one; a second parse
	 * failure or too few components throws out of main.
	 */
	static long getEpoch(String date,int aggregationInterval) {
		int hour=0;
		int day=0;
		int month=0;
		int year=0;
		String[] path_attr = date.split("/");
		if(!isInputPathHourly()) {
			try{
				day = Integer.parseInt(path_attr[path_attr.length -1]);
				month = Integer.parseInt(path_attr[path_attr.length -2]);
				year = Integer.parseInt(path_attr[path_attr.length -3]);
			} catch(NumberFormatException nfe) {
				day = Integer.parseInt(path_attr[path_attr.length -2]);
				month = Integer.parseInt(path_attr[path_attr.length -3]);
				year = Integer.parseInt(path_attr[path_attr.length -4]);
			}
		} else {
			try {
				hour = Integer.parseInt(path_attr[path_attr.length - 1]);
				day = Integer.parseInt(path_attr[path_attr.length -2]);
				month = Integer.parseInt(path_attr[path_attr.length -3]);
				year = Integer.parseInt(path_attr[path_attr.length -4]);
			} catch(NumberFormatException nfe) {
				hour = Integer.parseInt(path_attr[path_attr.length - 2]);
				day = Integer.parseInt(path_attr[path_attr.length -3]);
				month = Integer.parseInt(path_attr[path_attr.length -4]);
				year = Integer.parseInt(path_attr[path_attr.length -5]);
			}
		}
		
		// Date.UTC takes the year minus 1900 and a zero-based month; minutes and seconds are 0, so
		// the result is always a whole hour.
		return Date.UTC(year-1900,month-1,day,hour,0,0);
	}
	
	/*
	 * Input paths carry an hour component in every case
	 * except aggregation above one day with timezone 0,
	 * where they end at the day.
	 * */
	private static boolean isInputPathHourly() {
		if(aggregationInterval > 86400 && timezone == 0) {
			return false;
		}
		return true;
	}
}
