/*
 * Configures and submits a Hadoop MapReduce merge job from command-line arguments and an XML
 * configuration file. The first argument is unmarshalled with JAXB into a Config. Its flags choose
 * binary or text input and output, and set whether the merge key is the MDN. These values are
 * copied into the job Configuration under com.welmerix.* keys for the tasks to read. The second
 * argument is the output directory, every remaining argument is added as an input path, and the
 * process exits 0 when the job succeeds and 1 otherwise.
 */
package com.welmerix.mapred.ner.job.MergeRise;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.config.Config;
import com.welmerix.mapred.ner.partition.MergeJobPartitioner;
import com.welmerix.mapred.ner.reduce.MergeReducer;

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

public class MergeRise {

	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(MergeRise.class);

		// With fewer than three arguments there is at least no input path, so the process exits
		// with status 2 before any configuration is read.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: ProcessSubscriberIB <config.xml> <out> <in_IPDR> <in_RISE");
			System.exit(2);
		}

		// generate conf from config.xml
		int argc = 0;
		// The JAXB context is built from the config package, so the XML root must map to a class
		// in that package; a missing or invalid file throws JAXBException out of main.
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// argc walks args in order: index 0 is the config file, index 1 the output directory, and
		// the input loops below consume the rest.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		boolean isBinCompact = config.isBinCompact();
		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();
		// isBinaryRISE is fixed to true, so the choice of input format below depends only on
		// isBinaryInput.
		boolean isBinaryRISE = true;
		String keyFieldName = config.getMergeKey().getKeyname();
		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "MergeRise");

		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.ner.cube.CubeName");
		String logLevel = config.getLogLevel();

		// The level is only passed on when the config gives one; tasks reading this key otherwise
		// keep their default level.
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}

		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
		job.getConfiguration().setBoolean("com.welmerix.binCompact", isBinCompact);
		// The mappers and reducers read com.welmerix.isMdn to decide whether the merge key is the
		// MDN. The comparison ignores case.
		if (keyFieldName.equalsIgnoreCase("mdn")) {
			job.getConfiguration().setBoolean("com.welmerix.isMdn", true);
		} else {
			job.getConfiguration().setBoolean("com.welmerix.isMdn", false);
		}

		// Profiling is switched off here; the params and the map and reduce task ranges only take
		// effect if mapred.task.profile is turned on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y," + "verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		job.setJarByClass(MergeRise.class);
		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(MergeJobPartitioner.class);
		job.setGroupingComparatorClass(GroupingComparator.class);
		job.setReducerClass(MergeReducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		// SequenceFileOutputFormat.setOutputPath is the FileOutputFormat method, so both branches
		// set the same path; only the binary branch replaces the default text output format.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		} else {
			FileOutputFormat.setOutputPath(job, new Path(outputDir));
		}

		// With binary input every path is read as a sequence file; otherwise the job keeps the
		// default text input format, one record per line.
		if (isBinaryInput && isBinaryRISE) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc< args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		} else {
			for (; argc< args.length; argc++) {
				FileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}

		// waitForCompletion(true) blocks and reports progress, and its result becomes the process
		// exit code.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
