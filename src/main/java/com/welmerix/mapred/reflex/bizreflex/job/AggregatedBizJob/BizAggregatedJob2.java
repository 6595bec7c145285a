/*
 * Builds and submits the same aggregation job as BizAggregatedJob: config XML in, bin bounds
 * derived from dated input paths, DimensionSet/MeasureSet sequence files out through 12 reducers.
 * Unlike BizAggregatedJob it does not enable output compression and registers BizAggregatedJob2 as
 * the job jar class. main sets aggregationInterval and timezone first because getEpoch, through
 * isInputPathHourly, reads them; the results then travel to the tasks as com.welmerix.*
 * configuration keys.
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

public class BizAggregatedJob2 {

	static Logger Logger = new Logger(BizAggregatedJob2.class);
	static int aggregationInterval;
	static int timezone;
	
	public static void main(String[] args) throws Exception {
		
		
		
		if (args.length < 3)
		{
			Logger.log(LogLevel.ERROR, "Usage: BizAggregatedJob <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		int argc=0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// args[0] is the config XML; afterwards argc points at the output directory, and once that
		// is read, at the first input path.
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
		long minEpoch = Long.MAX_VALUE;
		long maxEpoch = Long.MIN_VALUE;
		// Input paths start at index 2, after the config and the output directory; each yields the
		// epoch milliseconds of its hour, and only the smallest and largest are kept.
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
		// Milliseconds become seconds, e.g. 3600000 becomes 3600, the unit stored under binTime
		// and maxbinTime.
		minEpoch = minEpoch/1000;
		maxEpoch = maxEpoch/1000;

		// Only intervals above 86400 seconds widen the upper bound, by 23 hours, which reaches the
		// 23:00 hour of the latest day when its path has no hour.
		if(aggregationInterval>86400){
			maxEpoch = maxEpoch + 23*60*60;

		}

		String logLevel = config.getLogLevel();
		String outputDir = args[argc++];
		int mul=0;
		minEpoch += mul*86400;
		maxEpoch += mul*86400;
		Logger.log(LogLevel.NOTICE,"Minimum Bin Interval is   : "  + minEpoch);
		Logger.log(LogLevel.NOTICE,"Maximum Bin Interval is   : " + maxEpoch);

		job.getConfiguration().setLong("com.welmerix.binTime", minEpoch);
		job.getConfiguration().setLong("com.welmerix.maxbinTime", maxEpoch);
		job.getConfiguration().setLong("com.welmerix.timeMultiplier", mul);
		// The log level is passed on only when the config sets one.
		if (logLevel!=null) job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		job.getConfiguration().set("com.welmerix.mapred.cubename","com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		
		job.getConfiguration().set("mapred.min.split.size", "268435456");
		job.getConfiguration().setInt("mapreduce.reduce.shuffle.connect.timeout", 1800000);
		job.getConfiguration().setInt("mapreduce.reduce.shuffle.read.timeout", 1800000);
		job.getConfiguration().setInt("mapred.task.timeout", 6000000);
		

		job.setJarByClass(BizAggregatedJob2.class);
		job.setMapperClass(Mapper2.class);
		job.setReducerClass(AggJobReducer2.class);
		// Twelve reducers, fixed here rather than read from the config; the final output uses the
		// same DimensionSet/MeasureSet types as the map output.
		job.setNumReduceTasks(num_red);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		// There is no setCompressOutput call, so compression is left to the loaded Hadoop
		// configuration.
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		boolean useGSeqFileReader = false;
		if(config.isUseGSeqFileReader() != null) {
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		
		// Only the first path is added as input; all paths go ";"-joined into
		// com.welmerix.input.path.
		boolean addOne = true;
		StringBuffer sBuff = new StringBuffer();
		// E.g. inputs a, b and c give the list "a;b;c", while only a is added as a job input path.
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
		
		job.getConfiguration().set("com.welmerix.input.path", sBuff.toString());
		// Blocks until the job ends while printing progress; exit code 0 on success, 1 on failure,
		// 2 from the usage check.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

	/**
	 * Reads the last four components as year/month/day/hour, or the last three as year/month/day
	 * when paths are daily. If the final component is not numeric, such as a trailing file name,
	 * each index moves back by one.
	 */
	static long getEpoch(String date,int aggregationInterval) {
		int hour=0;
		int day=0;
		int month=0;
		int year=0;
		// split drops trailing empty strings, so a path ending in "/" still has its last number as
		// the final component.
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
		
		// For month 5 and hour 13 the call gets month 4 and hour 13, since Date.UTC counts months
		// from 0 and years from 1900.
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
