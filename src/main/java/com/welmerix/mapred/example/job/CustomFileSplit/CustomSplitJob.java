/*
 * Builds and submits a MapReduce job from command-line arguments. The first argument is the output
 * directory, and each later argument is registered as an input path through
 * SequenceFileOffsetInputFormat. run puts the mapper, reducer, LongWritable/Text output types and
 * input format on one Job. It then prints the input-files property that the input format recorded,
 * blocks until the job finishes, and exits with 0 or 1. main goes through ToolRunner so that
 * generic Hadoop options are parsed into the Configuration before run calls getConf.
 */
package com.welmerix.mapred.example.job.CustomFileSplit;

import com.welmerix.mapred.common.input.SequenceFileOffsetInputFormat;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class CustomSplitJob extends Configured implements Tool {

	private void printUsage() {
		System.err.println("Usage: hadoop " + getClass().getName()
				+ " <output-dir> <input-file>|<input-file:start:len>|<input-dir> ...");
	}
	
	public int run(String[] args) throws Exception {
		
		// With fewer than two arguments no input path can follow the output directory, so the
		// process exits with status 1 before any Job is created.
		if (args.length < 2) {
			printUsage();
			System.exit(1);
		}
		
		Configuration conf = getConf();
		Job job = new Job(conf, "CustomSplitJob");
		
		int argc = 0;
		String outputDir = args[argc++];
		FileOutputFormat.setOutputPath(job, new Path(outputDir));
		
		job.setMapperClass(DummyLongTextMapper.class);
		job.setReducerClass(DummyLongTextReducer.class);
		job.setOutputKeyClass(LongWritable.class);
		job.setOutputValueClass(Text.class);
		
		job.setJarByClass(CustomSplitJob.class);

		job.setInputFormatClass(SequenceFileOffsetInputFormat.class);
		
		
		if (argc == args.length) {
			printUsage();
			return 1;
		}
	
		// Each remaining argument is registered through the custom input format, which records it
		// under com.welmerix.mapred.input.files.
		for (;argc < args.length; argc++)
			SequenceFileOffsetInputFormat.addInputPath(job, new Path(args[argc]));
		
		System.out.println("com.welmerix.mapred.input.files = " + job.getConfiguration().get("com.welmerix.mapred.input.files",""));
		// Passing true prints progress while blocking; the exit status then reports success as 0
		// and failure as 1.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
		return 0;
	}

	public static void main(String[] args) throws Exception {
		int res = ToolRunner.run(new Configuration(), new CustomSplitJob(),
				args);
		System.exit(res);
	}
}
