/*
 * Driver that loads an XML config through JAXB and uses it to configure and run one Hadoop job
 * with this package's Mapper and GroupingComparator, a partitioner and reducer, and four reduce
 * tasks. Arguments are read in a fixed order: config file, output path, then one or more input
 * paths. Two config flags choose between SequenceFile and text formats for input and for output.
 * The binary-input flag is also copied into the job configuration so the Mapper can parse records
 * to match. The process exits 0 if the job succeeds and 1 if it fails.
 */
package com.welmerix.mapred.roamreduce.job.CampSubTopLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.CampSubTopLocationsPartitioner;
import com.welmerix.mapred.roamreduce.reduce.CampSubTopLocationsReducer;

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

public class CampSubTopLocations 
{
	public static void main(String[] args) throws Exception 
	{
	    Logger logger = new Logger(CampSubTopLocations.class);
	    // Three arguments are needed because at least one input path must follow the config and
	    // output; a shorter list exits with status 2 before any job is built.
	    if (args.length < 3) 
	    {
	      logger.log(LogLevel.ERROR, "Usage: CampSubTopLocations <config.xml> <out> <in_subs>");
	      System.exit(2);
	    }

	    // The argument index advances past the config and output paths, so the input loops below
	    // start at index 2 and take every remaining argument.
	    int               argc          = 0; 
	    JAXBContext       jc            = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
	    Unmarshaller      unmarshaller  = jc.createUnmarshaller();
	    Config            config        = (Config) unmarshaller.unmarshal(new File(args[argc++]));
	    boolean           isBinaryInput = config.isBinaryInput();
	    boolean           isBinaryOutput= config.isBinaryOutput();
		
	    String            strOutput     = args[argc++];
	    
	    Configuration configuration 	= new Configuration();
	    Job job                         = new Job(configuration, "CampSubTopLocations");
	    job.getConfiguration().set("com.welmerix.mapred.cubename",   "com.welmerix.mapred.roamreduce.cube.CubeName");
	    String logLevel  = config.getLogLevel();
		if(logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel",  logLevel);	    
	    
	    // The Mapper reads this key in setup to decide whether records arrive as key/value objects
	    // or as tab-separated text lines.
	    job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);

	    // With profiling switched off, the hprof parameters and task ranges below are not applied
	    // unless this flag is set to true.
	    job.getConfiguration().setBoolean("mapred.task.profile", false); 
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10"); 
		job.getConfiguration().set("mapred.task.profile.maps", "0"); 
		// The reduce range 0-3 covers all four reduce tasks set below.
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		
	    job.setJarByClass(CampSubTopLocations.class);
	    job.setMapperClass(com.welmerix.mapred.roamreduce.job.CampSubTopLocations.Mapper.class);
	    job.setPartitionerClass(CampSubTopLocationsPartitioner.class);
	    // Reduce calls are grouped by the first long and first string of the key only, so keys
	    // that differ in other fields can share one reduce call.
	    job.setGroupingComparatorClass(GroupingComparator.class);
	    job.setReducerClass(CampSubTopLocationsReducer.class);
	    job.setNumReduceTasks(4);
	    job.setOutputKeyClass(DimensionSet.class);
	    job.setOutputValueClass(MeasureSet.class);  
	    
		// Binary output writes SequenceFiles; otherwise the job keeps Hadoop's default text output
		// format and only the path is set.
		if (isBinaryOutput) 
		{
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(strOutput));
		} 
		else 
			FileOutputFormat.setOutputPath(job, new Path(strOutput));
		
		 if (isBinaryInput) 
		 {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for(; argc < args.length; argc++)
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		 } 
		 else 
		 {
			for(; argc < args.length; argc++)
				FileInputFormat.addInputPath(job, new Path(args[argc]));
		 }
	    // The call blocks until the job ends and reports progress, because the argument is true.
	    boolean status  = job.waitForCompletion(true);
	    System.exit(status?0:1);
	}
}
