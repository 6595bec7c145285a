/*
 * Command-line entry point that configures and runs the MapReduce job that turns merged subscriber
 * records into NER base cube rows. The arguments are a JAXB config file, an output directory and
 * one or more input paths. The config's binary input and output flags pick sequence-file or text
 * formats. Its input flag and log level reach the tasks through the job configuration, where the
 * Mapper's setup reads them. The process exits with 0 on success, 1 on job failure and 2 when
 * there are too few arguments.
 */
package com.welmerix.mapred.ner.job.MergeBaseCubeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.ner.config.Config;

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

public class NerMergeBaseCubeJob {
	
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(NerMergeBaseCubeJob.class);
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: NERMergeBaseCubeJob <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		
		int argc=0;
		// Unmarshals the first argument as a Config using the JAXB classes of the config package;
		// argc then steps to the output directory and then to the first input.
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config"); 
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal( new File( args[argc++]) );
	    String outputDir = args[argc++];

		boolean bBinaryInput = config.isBinaryInput();
		boolean bBinaryOutput = config.isBinaryOutput();
		String logLevel = config.getLogLevel();

		logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t" + bBinaryInput + "\t" + logLevel);
		
		Configuration conf = new Configuration();
		Job job = new Job(conf, "NERBaseCubeJob");
		// Must match the input format chosen below, because when this is true the Mapper casts
		// keys and values to DimensionSet and MeasureSet.
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", bBinaryInput);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.ner.cube.CubeName");
		if(logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		
		job.setJarByClass(NerMergeBaseCubeJob.class);		
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
	
		if(bBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		else {
			// With no output format class set, the job uses Hadoop's default text output.
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		if (bBinaryInput) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++)
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		} else {
			// Text input uses Hadoop's default line-based input format, whose values are the lines
			// that the Mapper splits on a tab.
			for (; argc < args.length; argc++)
				FileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
