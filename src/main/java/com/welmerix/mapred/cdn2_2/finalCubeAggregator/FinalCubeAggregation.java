/*
 * Configures and runs one Hadoop job that merges cube records. The first argument is an XML config
 * read through JAXB, the second is the output directory, and every later argument is an input
 * path. The config's log level is copied into the job configuration, so the mapper, combiner and
 * reducer can apply it in their setup. Map output and final output both use DimensionSet keys and
 * MeasureSet values, which is what lets the combiner sit between them. The process exits with 0 on
 * success, 1 on job failure and 2 when too few arguments are given.
 */
package com.welmerix.mapred.cdn2_2.finalCubeAggregator;

import com.welmerix.mapred.cdn2_2.config.Config;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.job.SimplePartitioner;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class FinalCubeAggregation {
	
	
	public static void main(String args[]) throws Exception {
		
		Config config;
		String outputDir;
		String logLevel;
		
		// Three arguments is the minimum: the config, the output directory and at least one input.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: com.welmerix.finalCubeAggregator.FinalCubeAggregation <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		
		int argc=0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.cdn2_2.config");
		Unmarshaller	unmarshaller = jc.createUnmarshaller();
		// argc steps past each fixed argument, so after the next line it is 2 and points at the
		// first input.
		config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		outputDir = args[argc++];
		logLevel = config.getLogLevel();

		Logger.log(LogLevel.NOTICE, "Configuration: " +
				"\tOutput Directory: " + outputDir + "\t " +
				"LogLevel: " + logLevel);

		Configuration conf = new Configuration();
		Job job = new Job(conf, "FinalCubeAggregator");
		
		// Only a non-null level is forwarded; without it the tasks' setup leaves the log level as
		// it is.
		if(logLevel != null) {
			job.getConfiguration().set("com.welmerix.logLevel", logLevel);
		}
		
		
		// Profiling is off, so the profile parameters and task ranges set below matter only if
		// this flag is changed to true.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,"
				+ "force=n,thread=y,"
				+ "lineno=y,verbose=y,"
				+ "file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		
		
        job.setJarByClass(FinalCubeAggregation.class);
        job.setMapperClass(FinalCubeAggregationMapper.class);
        // The combiner reads and writes the same DimensionSet/MeasureSet types set as map output
        // below, so its output can be fed to the reducer.
        job.setCombinerClass(FinalCubeAggregationCombiner.class);
        job.setReducerClass(FinalCubeAggregationReducer.class);
        job.setMapOutputKeyClass(DimensionSet.class);
        job.setMapOutputValueClass(MeasureSet.class);
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);
        job.setPartitionerClass(SimplePartitioner.class);

        FileOutputFormat.setOutputPath(job, new Path(outputDir));
        
        // With args {cfg, out, a, b} the loop starts at 2 and adds a and b as inputs.
        for (; argc < args.length; argc++) {
	        FileInputFormat.addInputPath(job, new Path(args[argc]));
	        Logger.log(LogLevel.NOTICE, "Configuration: Input path: ", args[argc]);
        }
          
		// Passing true prints job progress; the job's success decides the exit code.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
