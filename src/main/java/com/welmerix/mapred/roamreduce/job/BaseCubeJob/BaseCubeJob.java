/*
 * Configures and runs one Hadoop MapReduce job from the command line. It reads an XML config
 * through JAXB, then wires the mapper, partitioner and reducer, the DimensionSet and MeasureSet
 * output types, a cached state code file, and the input and output formats. The config decides
 * whether input and output are sequence files. The process exits with 0 when the job succeeds, 1
 * when it fails and 2 on too few arguments.
 */
package com.welmerix.mapred.roamreduce.job.BaseCubeJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.BaseCubePartitioner;
import com.welmerix.mapred.roamreduce.reduce.BaseCubeReducer;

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
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class BaseCubeJob {

	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(BaseCubeJob.class);

		// At least three arguments are required: a config file, an output directory and one input
		// path.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: MergeIpdr <config.xml> <out> <in_IPDR> <in_CIBER>");
			System.exit(2);
		}

		// argc walks args in order, with the config at 0, the output directory at 1, and every
		// remaining argument taken as an input path.
		int argc = 0;

		// Binds to the config package so the file can be unmarshalled into a Config.
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");

		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));

		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();
		String outputDir = args[argc++];

		Configuration conf = new Configuration();
		Job job = new Job(conf, "RRBaseCubeJob");
		// Tasks read these properties from the job configuration; the log level is passed on only
		// when the config supplies one.
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
		String logLevel = config.getLogLevel();
		if(logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);

		// Profiling is switched off, so the params and task ranges below take effect only if it is
		// turned on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,"
				+ "verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		job.setJarByClass(BaseCubeJob.class);

		job.setMapperClass(Mapper.class);
		job.setPartitionerClass(BaseCubePartitioner.class);
		job.setReducerClass(BaseCubeReducer.class);
		job.setNumReduceTasks(19);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		String stateCodeFile = config.getStateCode().getFilename();
		// Ships the state code file through the distributed cache so each task can read a local
		// copy.
		DistributedCache.addCacheFile(new URI(stateCodeFile), job.getConfiguration());
		  
		// Without binary output, the default output format applies and only the path is set.
		if (isBinaryOutput) {
			job.setOutputFormatClass(SequenceFileOutputFormat.class);
			SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));	
		} else
			FileOutputFormat.setOutputPath(job, new Path(outputDir));

		// SequenceFileInputFormat.addInputPath is the method inherited from FileInputFormat, so
		// both branches add paths the same way and differ only in the input format class.
		if (isBinaryInput) {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		} else {
			for (; argc < args.length; argc++) {
				FileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}


		// Blocks until the job ends and prints progress while it runs.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

}
