/*
 * Configures and runs the Hadoop job that builds the PotentialList cube from earlier sequence file
 * output. Arguments are the XML config path, the output directory, and then the input paths. Bin
 * interval, log level, potential AS threshold and the customer roll-up flag go from the config
 * into the job configuration under the keys PotentialAsJob.Mapper.setup reads. The job runs a
 * single reduce task and writes sequence files. The input format is either the
 * GSequenceFileInputFormat reader or Hadoop's SequenceFileInputFormat, depending on a config flag.
 * The process exit code reports whether the job succeeded.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PotentialAsJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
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
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class PotentialAs 
{
	static Logger Logger;

	static {
		Logger = new Logger(PotentialAs.class);
	}

	public static void main(String[] args) throws Exception {
		// Exits with code 2 when no input path is given.
		if (args.length < 3) {
			Logger
					.log(
							LogLevel.ERROR,
							"Usage: PotentialAs <config.xml> <out> <in> [< SrcAS_ALL & DstAS_ALL in files> ...]");
			System.exit(2);
		}

		int argc = 0;
		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller
				.unmarshal(new File(args[argc++]));

		String outputDir = args[argc++];

		int binInterval = config.getBinInterval();
		String logLevel = config.getLogLevel();
		int potentialAsThreshold = config.getPotentialAsThreshold();
		boolean rollupCustomer = config.isRollUpCustomer();

		Logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t"
				+ binInterval + "\t" + logLevel +"\t rollUpCustomer " + rollupCustomer);

		Configuration conf = new Configuration();

		Job job = new Job(conf, "PotentialAsCubeCreator");

		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);

		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}

		// The mapper falls back to -1 only if this key is missing, so the config threshold always
		// reaches it.
		job.getConfiguration().setInt(
				"com.welmerix.mapred.PotentialAsThreshold", potentialAsThreshold);
		job.getConfiguration().setBoolean(
				"com.welmerix.mapred.rollUpCustomer", rollupCustomer);
		// A single reduce task sends every key to one reducer, so the job writes one part file.
		job.getConfiguration().setInt("mapred.reduce.tasks", 1);

		job.setJarByClass(PotentialAs.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);

		// DimensionSet and measureSet
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);

		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		// Defaults to false when the config leaves the flag unset.
		boolean useGSeqFileReader = false;

		// The getter returns a Boolean that may be null, and checking it first avoids a
		// NullPointerException on unboxing.
		if (config.isUseGSeqFileReader() != null) {
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		// Stored in the job configuration as well as used below to choose the input format.
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader",
				useGSeqFileReader);
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);

		// In both branches, each argument after the output directory is added as an input path
		// through the chosen format class.
		if (useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);

			for (; argc < args.length; argc++) {
				com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat
						.addInputPath(job, new Path(args[argc]));
			}
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat
						.addInputPath(job, new Path(args[argc]));
			}
		}

		// Exit code 0 on success and 1 on job failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
