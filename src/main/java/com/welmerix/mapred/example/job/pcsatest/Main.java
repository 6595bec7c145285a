/*
 * Configures and submits a Hadoop job that reads every input path with the sibling Mapper, runs
 * the shared Combiner and Reducer, and uses DimensionSet keys and MeasureSet values for both the
 * map output and the final output. main takes the output directory first and one or more input
 * paths after it. It blocks until the job ends and exits with its outcome.
 */
package com.welmerix.mapred.example.job.pcsatest;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.common.reduce.Reducer;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class Main 
{
	static Logger Logger = new Logger(Main.class);
	public static void main(String[] args) throws Exception 
	{
		// With fewer than two arguments there is no input path, so exit with status 2 before any
		// job is built.
		if (args.length < 2) 
		{
			Logger.log(LogLevel.ERROR, "Usage: Main <out> <in>");
			System.exit(2);
		}
		int argc = 0;
		// argc is advanced past the output directory so the loop below starts at the first input
		// path.
		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "Main");
				
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		job.setNumReduceTasks(1);

		job.setJarByClass(Main.class);
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
		
		FileOutputFormat.setOutputPath(job, new Path(outputDir));

		// Every argument after the output directory is added as an input path, for example "out
		// in1 in2" adds in1 and in2.
		for (; argc < args.length; ++argc) 
		{
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		
		// The cube class name is stored in the configuration before submission, because
		// waitForCompletion submits the job and later changes to the configuration do not reach
		// the tasks.
		job.getConfiguration().set("com.welmerix.mapred.cubename","com.welmerix.mapred.example.cube.CubeName");
		
		// The true argument prints progress while waiting; the process exits 0 on success and 1 on
		// failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
