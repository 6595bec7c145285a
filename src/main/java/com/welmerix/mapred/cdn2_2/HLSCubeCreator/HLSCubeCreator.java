/*
 * Drives a MapReduce job over Map1HLSCube records. It reads a JAXB config file, requires an HLS
 * stream map and a persistence server in it, and copies those settings into the job configuration
 * for the tasks. It then wires HLSMapper, HLSPartitioner, GroupingComparator and HLSReducer with
 * DimensionSet keys and MeasureSet values. Every argument after the output directory becomes an
 * input path, and the process exits with 0 or 1 by the job's result.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.config.Config;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class HLSCubeCreator {

	public static void main(String[] args) throws Exception {

		// Arguments are the config file, the output directory and at least one input path; fewer
		// exit with status 2.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: com.welmerix.HLSCubeCreator.HLSCubeCreator <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		int argc = 0;

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.cdn2_2.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// argc moves past the config file, so the next argument read is the output directory.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		String outputDir = args[argc++];
		String logLevel = config.getLogLevel();
		String hlsStreamFilePath = config.getIbs() != null ? config.getIbs().getHlsStreamMap() : null;
		// A missing stream map or persistence server ends main with a plain return, without
		// submitting the job or calling System.exit.
		if(hlsStreamFilePath == null) {
			Logger.log(LogLevel.ERROR, "HLS stream file list missing. can't continue");
			return;
		}
		
		if(config.getPersistenceServer() == null) {
			Logger.log(LogLevel.ERROR, "persistenceServer config missing. can't continue");
			return;
		}
		
		String psHost = config.getPersistenceServer().getHost();
		int psPort = config.getPersistenceServer().getPort();
		
		Logger.log(LogLevel.NOTICE, "Configuration: \tOutput Directory: " + outputDir + "\t LogLevel: " + logLevel + "\n HLS stream list path" + hlsStreamFilePath + "\n PS:" + psHost + ":" + psPort);

		Configuration conf = new Configuration();
		Job job = new Job(conf, "SecondarySort");
		
		// Assign config params to job config.
		if(logLevel != null)
			job.getConfiguration().set("com.welmerix.logLevel", logLevel);
		
		job.getConfiguration().set("com.welmerix.persistenceServer.host", psHost);
		job.getConfiguration().setInt("com.welmerix.persistenceServer.port", psPort);
		
		
		// task profiling settings (profiling is disabled)
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		job.setJarByClass(HLSCubeCreator.class);
		job.setMapperClass(HLSMapper.class);
		job.setReducerClass(HLSReducer.class);
		job.setPartitionerClass(HLSPartitioner.class);
		job.setGroupingComparatorClass(GroupingComparator.class);

		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		FileOutputFormat.setOutputPath(job, new Path(outputDir));
		
		// The stream map file reaches the tasks through the distributed cache.
		DistributedCache.addCacheFile(new URI(hlsStreamFilePath), job.getConfiguration());
		
		// add files from argument list 
		for (; argc < args.length; argc++) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
			Logger.log(LogLevel.NOTICE, "Configuration: Input path: ", args[argc]);
		}

		// Passing true prints job progress while blocking until the job finishes.
		boolean status = job.waitForCompletion(true);
		
		System.exit(status ? 0 : 1);
	}
}
