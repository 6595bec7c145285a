/*
 * Reads a job config file with JAXB, checks the numeric job arguments, and then sets up and runs a
 * Hadoop job over fixed-width CIBER records. The job uses this package's Mapper,
 * CiberCollectorPartitioner and the common Reducer, with one reduce task per day plus one. The
 * time zone map file named in the config is placed in the distributed cache, where the Mapper's
 * setup loads it. The config's binary flags choose between sequence-file and plain-text formats
 * for input and output. The process exits with 0 if the job succeeds, 1 if it fails, and 2 on bad
 * arguments.
 */
package com.welmerix.mapred.roamreduce.job.CiberCollector;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.CiberCollectorPartitioner;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class CiberCollector {
	public static void main(String[] args) throws Exception {
        Logger logger = new Logger(CiberCollector.class);

        // Fewer than four arguments ends the process with status 2 before the config is read.
        if (args.length < 4) { 
            logger.log(LogLevel.ERROR,
                       "Usage: CiberCollector <config.xml>"+
                               " <jobTime> <numDays> <out> <inCiber>");
            System.exit(2);
        }
	
		// Set input argument number and boolean for binaryInput/Output from Config
		int argc = 0;

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		
		// argc walks args in a fixed order: config file, jobTime, numDays, output directory, and
		// then input paths.
		Config config =(Config) unmarshaller.unmarshal(new File(args[argc++]));

		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();
		
		// Get time zone map file
		String tzMapIb = config.getTimeZoneIb().getFilename();
		
		String jobTime = args[argc++];
		String numDays = args[argc++];
		// String.matches needs the whole string to match, so an empty value, a sign or any
		// non-digit, as in "-1" or "7d", exits with status 2.
		if (!numDays.matches("\\d+") || !jobTime.matches("\\d+")) { 
            logger.log(LogLevel.ERROR, "Error: either numDays or jobTime/epoch parameter is not proper.");
			System.exit(2);
		}
		
		// Set output argument number for CiberCollector
		String outputDir = args[argc++];
		
		// Configure Hadoop Job
		Configuration conf = new Configuration();
		Job job = new Job(conf, "CiberCollector");
		
		// These values reach the map and reduce tasks through the job configuration; the Mapper
		// reads the log level and the binary-input flag.
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
		job.getConfiguration().set("com.welmerix.mapred.jobTime", jobTime);
		job.getConfiguration().set("com.welmerix.mapred.numDays", numDays);

        String logLevel = config.getLogLevel();
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
		
		
		// Profiling is switched off, so the hprof parameters and task ranges below take effect
		// only if mapred.task.profile is set to true.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		
		job.setJarByClass(CiberCollector.class);
		
		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(CiberCollectorPartitioner.class);
		job.setReducerClass(Reducer.class);
		
		// numDays "7" gives 8 reduce tasks, and the partitioner spreads records over them; a digit
		// string beyond int range throws NumberFormatException here.
		job.setNumReduceTasks(Integer.parseInt(numDays)+1);
		
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		// Add the time zone map file to the Distributed Cache
		DistributedCache.addCacheFile(new URI(tzMapIb), job.getConfiguration());
		
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		} else {
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		
		// argc is 4 at this point, so args[4] and every later argument become input paths.
		if (isBinaryInput) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		} else {
			for (; argc < args.length; argc++) {
				FileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}
		
		// Blocks until the job ends and prints progress; the result becomes the process exit code.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
