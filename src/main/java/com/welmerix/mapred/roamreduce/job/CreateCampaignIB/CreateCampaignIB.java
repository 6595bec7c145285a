/*
 * Configures and submits a MapReduce job that pairs each subscriber record with every campaign ID
 * found for its IMSI. It loads an XML Config through JAXB, takes the job time and the output
 * directory from the command line, and treats every later argument as an input path. The campaign
 * IB file named in the config is shipped through the distributed cache, and the Mapper in this
 * package opens it in setup. The job time, the binary-input flag and the optional log level reach
 * the tasks as configuration entries. Map output goes through SimplePartitioner to a single
 * CSVReducer, and the process exit code reports whether the job succeeded.
 */
package com.welmerix.mapred.roamreduce.job.CreateCampaignIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.CSVReducer;
import com.welmerix.mapred.roamreduce.config.Config;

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

public class CreateCampaignIB {
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(CreateCampaignIB.class);
		
		// The three required arguments are config, job time and output directory; exit code 2
		// keeps usage errors apart from the job-failure code 1 used at the end.
		if(args.length < 3)
		{
			logger.log(LogLevel.ERROR, "Usage: CreateCampaignIB <config.xml> <jobTime> <out> <in_RISE>");
			System.exit(2);			
		}
		int argc = 0;
		
		JAXBContext jc;
		Unmarshaller unmarshaller;
		jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
		unmarshaller = jc.createUnmarshaller();
		
		// argc walks args in a fixed order (0 config, 1 job time, 2 output directory, then
		// inputs), so the reads below must stay in this sequence.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		
		boolean isBinaryInput = config.isBinaryInput();
		
		config.isBinaryOutput();
				
		// This filename is parsed as a URI for the distributed cache, and the Mapper reads only
		// the first cached file.
		String inCampIb = config.getInputCampIb().getFilename();
		// The Mapper parses this with Integer.parseInt outside its try block, so a value that is
		// not a decimal int fails every map task in setup.
		String jobTime = args[argc++];	
		String outputDir = args[argc++];
		
		
		Configuration conf = new Configuration();
		Job job = new Job(conf, "CreateCampaignIB");		
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
		job.getConfiguration().set("com.welmerix.mapred.jobtime", jobTime);
		/*
		 * Override the LogLevel using log level specified in the xml config file
		 */
		String logLevel = config.getLogLevel();
		if(null != logLevel)
		{
			// The key is set only when the config has a level; otherwise the Mapper keeps its
			// logger's own default.
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		// The Mapper reads this flag with a default of true, so it must be written here for text
		// input to be parsed as lines.
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
		
		// Profiling is switched off, so the profiler parameters and task ranges below have no
		// effect unless this flag becomes true.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
				
		job.setJarByClass(CreateCampaignIB.class);
		job.setMapperClass(Mapper.class);	
		job.setPartitionerClass(SimplePartitioner.class);
		job.setReducerClass(CSVReducer.class);
		
		job.setNumReduceTasks(1); /* To create 1 output file */
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
				
		// Set Distributed cache for the input campaign IB file
		DistributedCache.addCacheFile(new URI(inCampIb), job.getConfiguration());
		
		
		FileOutputFormat.setOutputPath(job, new Path(outputDir));
		
		if(isBinaryInput)
		{
			// In binary mode each key is already a DimensionSet; otherwise the default text input
			// format is used and the Mapper splits each line at the tab.
			job.setInputFormatClass(SequenceFileInputFormat.class);	
			while (argc < args.length)	
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc++]));
		}
		else
		{
			while (argc < args.length)
				FileInputFormat.addInputPath(job, new Path(args[argc++]));
		}
		
		
		// waitForCompletion(true) blocks and prints progress; success maps to exit code 0 and
		// failure to 1.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
