/*
 * Configures and runs a job that reads SUB_VOICE_CUBE records from every input path, sends them
 * through this package's Mapper and on to the shared Reducer, and writes one output directory. The
 * XML Config selects sequence-file or text formats for input and output separately and can set a
 * log level. The output directory is the second argument, and each later argument is an input
 * path. The binary-input flag and the log level reach the Mapper as configuration entries. The
 * exit code reports job success.
 */
package com.welmerix.mapred.roamreduce.job.DailyMergeCiber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.roamreduce.config.Config;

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

public class DailyMergeCiber {

  public static void main(String[] args) throws Exception {
	  Logger logger = new Logger(DailyMergeCiber.class);

	  // At least one input path is required: arguments are config, output directory, then one or
	  // more inputs, even though the usage text shows two.
	  if(args.length < 3)
	  {
		  logger.log(LogLevel.ERROR, "Usage: DailyMergeCiber <config.xml> <out> <in_Sub> <in_Sub>");
		 System.exit(2);			
	  }
	  int argc = 0;
	  
	  JAXBContext jc;
		Unmarshaller unmarshaller;
		jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
		unmarshaller = jc.createUnmarshaller();
		
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		
		boolean isBinaryInput = config.isBinaryInput();
		// The output flag is used only in this driver; only the input flag is passed on to the
		// tasks.
		boolean isBinaryOutput= config.isBinaryOutput();
		
		
	  String outputDir = args[argc++];
	  
	  Configuration conf = new Configuration();	   
	  Job job = new Job(conf, "DailyMergeCiber");	 
	  job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
	  
	  /*
		 * Override the LogLevel using log level specified in the xml config file
		 */
		String logLevel = config.getLogLevel();
		if(null != logLevel)
		{
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
	   // The Mapper defaults this flag to true, so setting it here is what allows text parsing.
	   job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
	  // Profiling is off, so the parameters and task ranges below stay inert.
	  job.getConfiguration().setBoolean("mapred.task.profile", false);
	  job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
	  job.getConfiguration().set("mapred.task.profile.maps", "0");
	  job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
	  
	  job.setJarByClass(DailyMergeCiber.class);
	  job.setMapperClass(Mapper.class);
	  // The number of reduce tasks is not set, so it comes from the cluster configuration rather
	  // than being forced to one.
	  job.setReducerClass(Reducer.class);
	  job.setOutputKeyClass(DimensionSet.class);
	  job.setOutputValueClass(MeasureSet.class);

	  if(isBinaryOutput)
	  {
		 // Sequence output keeps DimensionSet and MeasureSet in binary form, so a later job can
		 // read it with binary input enabled. Both branches set the same output-path property,
		 // because SequenceFileOutputFormat inherits setOutputPath from FileOutputFormat.
		 job.setOutputFormatClass(SequenceFileOutputFormat.class);
		  SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
	  }else
	  {
		  FileOutputFormat.setOutputPath(job, new Path(outputDir));
	  }		
	
	  if(isBinaryInput)
	  {
		  // Every remaining argument becomes an input path, whatever the chosen format.
		  job.setInputFormatClass(SequenceFileInputFormat.class);
		  while(argc < args.length)
			  SequenceFileInputFormat.addInputPath(job, new Path(args[argc++]));
	  }else
	  {
		  while(argc < args.length)
			  FileInputFormat.addInputPath(job, new Path(args[argc++]));
	  }
		  
	  // The call blocks until the job ends; 0 means success and 1 means failure.
	  boolean status = job.waitForCompletion(true);
	  System.exit(status ? 0 : 1);
  }
}
