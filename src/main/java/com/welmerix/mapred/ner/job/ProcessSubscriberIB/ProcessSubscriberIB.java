/*
 * Builds and runs the job that turns intermediate subscriber records into subscriber and
 * subscriber-count cubes with the Mapper in this package, RiseJobPartitioner and the common
 * Reducer. Arguments are a config XML file, an output directory and one or more input paths; of
 * the config, only the log level and the binary-output flag are used.
 */
package com.welmerix.mapred.ner.job.ProcessSubscriberIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.ner.config.Config;
import com.welmerix.mapred.ner.partition.RiseJobPartitioner;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class ProcessSubscriberIB {
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(ProcessSubscriberIB.class);

		// At least the config file, the output directory and one input path are needed.
		if (args.length < 3) {
			logger
					.log(LogLevel.ERROR,"Usage: ProcessSubscriberIB <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		int argc = 0;
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		Config config = (Config) unmarshaller
				.unmarshal(xif.createXMLStreamReader(new StreamSource(new File(args[argc++]))));

		boolean isBinaryOutput = config.isBinaryOutput();

		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "ProcessSubscriberIB");

		//pass cube class name
		job.getConfiguration().set("com.welmerix.mapred.cubename", 
				"com.welmerix.mapred.ner.cube.CubeName");
		
		String logLevel = config.getLogLevel();
		if(logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", 
					logLevel);

		/* enable/disable task profiling. */
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		// Inert while mapred.task.profile stays false as set above.
		job.getConfiguration().set("mapred.task.profile.params",
				"-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,"
						+ "verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		job.setJarByClass(ProcessSubscriberIB.class);

		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(RiseJobPartitioner.class);
		// No input format or grouping comparator is set, so Hadoop's defaults apply: text lines
		// in, and grouping by the full key sort order.
		job.setReducerClass(Reducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		// Binary output writes sequence files; otherwise the default output format is kept.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(
					outputDir));
		} else
			FileOutputFormat.setOutputPath(job, new Path(outputDir));

		// Each argument after the output directory is added as an input path.
		for (; argc < args.length; argc++) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		// Exit code 0 on success, 1 on failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);

	}
}
