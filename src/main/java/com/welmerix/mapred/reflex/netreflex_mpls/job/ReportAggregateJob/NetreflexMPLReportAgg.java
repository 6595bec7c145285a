/*
 * Launches a Hadoop job with one reduce task that reads sequence files of DimensionSet/MeasureSet
 * pairs, runs them through Mapper and the shared Reducer, and writes sequence files to the output
 * directory. Arguments are consumed in order through the argc cursor: the XML config file, then
 * the output directory, then an optional block of configuration pairs, then every remaining
 * argument as an input path. The JAXB-read config supplies only the log level here.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.ReportAggregateJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.netreflex_mpls.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class NetreflexMPLReportAgg {

	static Logger Logger = new Logger(NetreflexMPLReportAgg.class);

	public static void main(String[] args) throws Exception {

		// With fewer than three arguments the process ends with exit code 2 before anything is
		// read.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: NetreflexMPLSAgg <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		int argc = 0;

		Config config = null;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.netreflex_mpls.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		Configuration conf = new Configuration();
		Job job = new Job(conf, "NetreflexMPLReportAgg ");
		String logLevel = config.getLogLevel();

		String outputDir = args[argc++];

		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}

		Logger.log(LogLevel.NOTICE, "Output dir " + outputDir + "\t " + ("LogLevel") + " " + logLevel);

		
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName");
		// The minimum split size is 268435456 bytes (256 MiB), and all map output goes to a single
		// reduce task.
		job.getConfiguration().set("mapred.min.split.size", "268435456");
		job.getConfiguration().set("mapred.reduce.tasks", "1");

		// Optional: a count followed by that many name/value pairs of job configuration
		try {
			// If this argument is not an integer, parseInt throws before argc moves, so the
			// argument becomes the first input path. For example, "cfg.xml /out 1 k v /in" sets
			// k=v and reads /in, while "cfg.xml /out /in" sets nothing. If fewer arguments follow
			// the count than it asks for, the index error is caught here too, and the pairs
			// already set are kept.
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters, "  configurable parameters pairs specified");
			argc++;
			for (int i = 0; i < num_of_parameters; i++) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				job.getConfiguration().set(parameterName, parameterVal);
			}
		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}

		job.setJarByClass(NetreflexMPLReportAgg.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);

		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);
		// Every argument left after the parameter block is added as an input path.
		for (; argc < args.length; ++argc) {
			SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		boolean status = job.waitForCompletion(true);

		// The exit code is 0 when the job succeeds and 1 when it fails.
		System.exit(status ? 0 : 1);
	}
}
