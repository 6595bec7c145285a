/*
 * Configures and runs a job that rewrites PotentialList records and adds the given AS numbers. The
 * arguments are the output dir, a comma-separated AS list, an optional count N followed by N
 * name/value setting pairs, and then the input paths. For example, "out 100,200 1 k v in1 in2"
 * sets k=v and reads in1 and in2. If the third argument is not a number, parseInt throws, argc
 * stays at 2, and every argument from the third onward is treated as an input path.
 */
package com.welmerix.mapred.reflex.bizreflex.job.WhiteListUtilJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class WhiteListUtil {
	static Logger Logger = new Logger(WhiteListUtil.class);

	public static void main(String[] args) throws Exception {
		// With fewer than three arguments the driver exits with status 2 before building the job.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: PotentialASUtility <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		int argc = 0;
		Configuration conf = new Configuration();
		Job job = new Job(conf, "PotentialASUtility");
		
		String logLevel = "DEBUG";
		String outputDir = args[argc++];
		String as_to_add = args[argc++];
		// The Mapper's setup reads this key and splits it on commas.
		job.getConfiguration().set("as_to_add", as_to_add);
		job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		Logger.log(LogLevel.NOTICE, "Output dir " + outputDir + "\t LogLevel " + logLevel);
		
		job.getConfiguration().set("mapred.task.profile.reduces", "0");
		
		// Reading the configurable parameter set
		try {
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters, "  configurable parameters pairs specified");
			argc++;
			// These pairs are set after the fixed settings, so they can replace the log level, but
			// not the cube name set below.
			for (int i = 0; i < num_of_parameters; i++) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				job.getConfiguration().set(parameterName, parameterVal);
			}
		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}

		
		// The Reducer's setup loads this class by name and fails if it is missing.
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		
		job.setJarByClass(WhiteListUtil.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);
		for (;argc < args.length; argc++) {
			SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		// The driver exits with status 0 when the job succeeds and 1 otherwise.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

}
