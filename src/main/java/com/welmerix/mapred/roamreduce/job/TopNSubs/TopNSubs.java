/*
 * Configures and runs the TopNSubs job, then exits with its status. It reads the XML config named
 * by args[0] through JAXB and takes the input and output modes and log level from it. It sets the
 * configuration keys the Mapper reads in setup, together with the top-subscriber limit the reducer
 * uses. It wires the mapper, partitioner, grouping comparator and reducer across two reduce tasks,
 * picks sequence-file or text formats, and adds args[2] onward as input paths.
 */
package com.welmerix.mapred.roamreduce.job.TopNSubs;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.TopNSubsPartitioner;
import com.welmerix.mapred.roamreduce.reduce.TopNSubsReducer;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class TopNSubs {

	public static void main(String[] args) throws Exception {

		Logger logger = new Logger(TopNSubs.class);

		// Check if directory and file names are passed; else exit the program.
		if (args.length < 3) {
			// Arguments are the config file, the output directory, then one or more input paths;
			// exit code 2 marks a usage error, apart from 1 for a failed job.
			logger.log(LogLevel.ERROR, "Usage: TopNSubs <config.xml> <out> <in_subs>");
			System.exit(2);
		}

		int argc = 0;

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();

		String outputDir = args[argc++];

		Configuration conf = new Configuration();

		// Job copies conf, so every later setting is applied through job.getConfiguration().
		Job job = new Job(conf, "TopNSubs");		
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
		
		String logLevel = config.getLogLevel();
		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);			
		
	    // Mapper.setup reads this flag to choose between binary and tab-separated parsing.
	    job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
		// Profiling is off; the params and ranges below apply only if it is switched on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
	    
		job.setJarByClass(TopNSubs.class);

		job.setMapperClass(Mapper.class);
		// The partitioner routes keys to reducers, and the comparator then groups them on the
		// first long of the key.
		job.setPartitionerClass(TopNSubsPartitioner.class);
		job.setGroupingComparatorClass(GroupingComparator.class);
		
		job.setReducerClass(TopNSubsReducer.class);
		// Two reduce tasks; a topSubNums of 0 in the config falls back to 50000, so 0 becomes
		// 50000 while 1000 stays 1000.
		job.setNumReduceTasks(2);
		// The reducer writes at most this many subscribers per liability group.
		job.getConfiguration().setInt("com.welmerix.mapred.topSubNums", config.getTopSubNums() != 0 ? config.getTopSubNums() : 50000);
		
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		// Without an explicit output format class, Hadoop's default text output is written to the
		// path.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		else
		{
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}

		// Text input uses the default line-based format, whose values the Mapper splits on a tab.
		if (isBinaryInput) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++)
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		else
		{
			for (; argc < args.length; argc++)
				FileInputFormat.addInputPath(job, new Path(args[argc]));			
		}

		boolean status = job.waitForCompletion(true);

		// Exit 0 on success, 1 on job failure.
		System.exit(status == true ? 0 : 1);

	}

}
