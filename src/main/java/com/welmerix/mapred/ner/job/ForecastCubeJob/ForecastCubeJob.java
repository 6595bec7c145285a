/*
 * Configures and runs a Hadoop MapReduce job that turns forecast input files into cube records,
 * keyed by DimensionSet with MeasureSet values. main reads an XML config through JAXB and takes
 * the output directory and input paths from the arguments. It copies the binary-input flag, a
 * fixed cube name and an optional log level into the job configuration, where the tasks read them
 * back. It then wires the mapper, combiner, reducer and partitioner, and exits with status 0 on
 * success or 1 on failure.
 */
package com.welmerix.mapred.ner.job.ForecastCubeJob;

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
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class ForecastCubeJob {
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(ForecastCubeJob.class);
		// Three arguments are the minimum: config file, output directory and at least one input
		// path. With fewer, the job exits with status 2 before anything is read.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR,
					"Usage: ForecastCubeJob <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		// Unmarshall config.xml.
		int argc = 0;
		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.ner.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// argc moves past each argument as it is used, so after the config file and the output
		// directory it points at the first input path.
		Config config = (Config) unmarshaller
				.unmarshal(new File(args[argc++]));
		// Read job settings from the command line arguments and the config.
		String outputDir = args[argc++];
		boolean bBinaryInput = config.isBinaryInput();
		boolean bBinaryOutput = config.isBinaryOutput();
		String logLevel = config.getLogLevel();
		logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t"
				+ bBinaryInput + "\t" + logLevel);

		Configuration conf = new Configuration();
		Job job = new Job(conf, "ForecastCubeJob");
		job.getConfiguration().setBoolean("com.welmerix.binaryInput",
				bBinaryInput);
		job.getConfiguration().set("com.welmerix.mapred.cubename",
				"com.welmerix.mapred.ner.cube.CubeName");
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.setJarByClass(ForecastCubeJob.class);

		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);
		// With binary output the results go to sequence files; otherwise only the path is set and
		// the job keeps Hadoop's default text output format.
		if (bBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));

		} else {
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}
		// Every argument from the third one onward becomes an input path.
		for (; argc < args.length; argc++) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
