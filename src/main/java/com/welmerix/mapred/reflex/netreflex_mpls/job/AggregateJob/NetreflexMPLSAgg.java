/*
 * Driver that reads an XML config through JAXB, copies its bin interval and log level into the job
 * configuration, and runs a job wired to this package's Mapper, Reducer and Partitioner over
 * sequence files. The arguments are, in order: the config path, the output directory, an optional
 * count N followed by N name/value pairs, and then the input paths. The process exits 0 on success
 * and 1 on failure.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class NetreflexMPLSAgg {

	static Logger Logger = new Logger(NetreflexMPLSAgg.class);

	public static void main(String[] args) throws Exception {

		// Exits with code 2 when the config, output or first input argument is missing.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,
					"Usage: NetreflexMPLSAgg <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		int argc = 0;

		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.reflex.netreflex_mpls.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		int binInterval = config.getBinInterval();
		 
		Configuration conf = new Configuration();
		Job job = new Job(conf, "NetreflexMPLSAgg " + binInterval);
		
		// Mapper.setup reads this exact key, so the two names must match.
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		Logger.log(LogLevel.NOTICE, " Accumlation Interval is  : "
				+ binInterval);

		String logLevel = config.getLogLevel();
		String outputDir = args[argc++];

		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);

		Logger.log(LogLevel.NOTICE, "Output dir " + outputDir + "\t LogLevel "
				+ logLevel);

		job.getConfiguration().set("com.welmerix.mapred.cubename",
				"com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName");

		// The minimum split size is 268435456 bytes, which is 256 MiB.
		job.getConfiguration().set("mapred.min.split.size", "268435456");
		// If args[2] is not an integer, parseInt throws before argc moves, so that argument is
		// treated as the first input path instead.
		try {
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters,
					"  configurable parameters pairs specified");
			argc++;

			for (int i = 0; i < num_of_parameters; i++) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				job.getConfiguration().set(parameterName, parameterVal);
			}
		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}

		job.setJarByClass(NetreflexMPLSAgg.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);

		job.setPartitionerClass(Partitioner.class);
		
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);

		// Every argument left after the parameter pairs is added as an input path.
		for (; argc < args.length; argc++) {
			SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		boolean status = job.waitForCompletion(true);

		System.exit(status ? 0 : 1);
	}
}
