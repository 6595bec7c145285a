/*
 * Sets up and runs the prefix-per-AS job. It reads an XML config through JAXB and copies its log
 * level and top-N limits into the job configuration, where the mapper and reducer read them in
 * setup. It wires this package's mapper, partitioner and reducer with sequence-file output. The
 * command-line paths after the output directory become the job's inputs.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class PrefixAsCubes {

	static Logger Logger = new Logger(PrefixAsCubes.class);
	
	public static void main(String[] args) throws Exception {
		// At least a config file, an output directory and one input path are required. With fewer
		// arguments the job exits with code 2.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: PrefixAsCubes <config.xml> <out> <in> [< SrcAS_ALL & DstAS_ALL in files> ...]");
			System.exit(2);
		}
				
	    int argc = 0;
	    JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
	    
	    Unmarshaller unmarshaller = jc.createUnmarshaller();
	    // argc walks the arguments in order: index 0 is the config, index 1 the output directory,
	    // and the rest are inputs.
	    Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));
         	    
	    String outputDir = args[argc++];
	    int binInterval = config.getBinInterval();
	    String logLevel = config.getLogLevel();
	    
	    int numSrcPrefix = config.getTopSrcPrefix();
	    int numDstPrefix = config.getTopDstPrefix();
	    
	    Logger.log(LogLevel.NOTICE, "Configuration: "+ outputDir + "\t" + binInterval + "\t" + logLevel);
	    
	    Configuration conf = new Configuration();
	    
		Job job = new Job(conf, "PrefixAsCubeCreator");
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");

		// With no log level in the config, the key is left unset and the mapper and reducer keep
		// their default levels.
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		// The reducer reads these as the number of prefixes to keep per AS. If they are missing,
		// it falls back to -1.
		job.getConfiguration().setInt("com.welmerix.mapred.TopSrcPrefix", numSrcPrefix);
		job.getConfiguration().setInt("com.welmerix.mapred.TopDstPrefix", numDstPrefix);
		// Two reduce tasks match the partitioner, which sends source keys to partition 0 and all
		// others to partition 1.
		job.getConfiguration().setInt("mapred.reduce.tasks", 2);
		
		job.setJarByClass(PrefixAsCubes.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob.Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
	
		job.setPartitionerClass(PrefixPartitioner.class);

	    SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
	    
	    job.setOutputFormatClass(SequenceFileOutputFormat.class);
	        
	    boolean useGSeqFileReader = false;
	    // A config that omits the flag leaves it null, which counts as false.
	    if (config.isUseGSeqFileReader() != null) {
	    	useGSeqFileReader = config.isUseGSeqFileReader();
	    }
	    
	    job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
	    
	    Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);	
	    
	    // Both branches register every remaining argument as an input path; only the input format
	    // class differs.
	    if (useGSeqFileReader) {
	        job.setInputFormatClass(GSequenceFileInputFormat.class);
	        
		    for (; argc < args.length; argc++) {
		        GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		    }
	    }
	    else {
	        job.setInputFormatClass(SequenceFileInputFormat.class);

	        for (; argc < args.length; argc++) {
	        	SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
	        }
	    }
	    
		boolean status = job.waitForCompletion(true);
		// Exit code 0 means the job succeeded and 1 means it failed.
		System.exit(status ? 0 : 1);
	}

}
