/*
 * Runs a Hadoop job that reads user session log text from every argument after the output path and
 * maps each line with this package's Mapper. The shared Reducer then writes sequence files of
 * DimensionSet/MeasureSet records. The XML config supplies the bin interval and an optional log
 * level, both copied into the job configuration for the tasks. No input format or map output
 * classes are set, so Hadoop's default text input delivers lines and the map output types default
 * to the job output types.
 */
package com.welmerix.mapred.reflex.bizreflex.job.UserSessionJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class UserSession {

	static Logger Logger = new Logger(UserSession.class);
	
	public static void main(String[] args) throws Exception {
		// The job needs a config, an output path and at least one input path; otherwise it exits
		// with status 2.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,"Usage: UserSession <config.xml> <out> <in>");
			System.exit(2);
		}
		int argc=0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config"); 
		Unmarshaller unmarshaller = jc.createUnmarshaller(); 
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		String outputDir =  args[argc++];
		int binInterval = config.getBinInterval();
		String logLevel = config.getLogLevel();
		Logger.log(LogLevel.NOTICE,"Configuration: "+outputDir+"\t"+binInterval+"\t"+logLevel);
		Configuration conf = new Configuration();
		Job job = new Job(conf,"UserSessionLogger");
		// Mapper.setup reads this key and falls back to 300 if it is absent.
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		if(logLevel!=null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.setJarByClass(UserSession.class);
		job.setMapperClass(Mapper.class);
		// No combiner is set, so every mapped record reaches the reducer.
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		for(;argc<args.length;argc++) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		boolean status = job.waitForCompletion(true);
		// The exit status is 0 when the job succeeds and 1 when it fails.
		System.exit(status?0:1);	
	}
}
