/*
 * Configures and runs the Hadoop job that builds the module access cube from raw log files.
 * Arguments are the XML config path, the output directory, and then one or more input paths. The
 * bin interval read from the config is passed to the mapper under the same key Mapper.setup reads.
 * The job uses the shared reducer and partitioner and writes sequence files. The process exit code
 * reports whether the job succeeded.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ModuleAccessJob;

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
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class ModuleAccess {

	static Logger Logger;
	static
	{
		Logger = new Logger(ModuleAccess.class);
	}
	
	public static void main(String[] args) throws Exception {
	
		// Fewer than three arguments means no input path, so the process exits with code 2 before
		// any setup.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,
					"Usage: ModuleAccess <config.xml> <out> <in>");
			System.exit(2);
		}
		
		int argc =0;
		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// argc moves past each fixed argument, so it ends up pointing at the first input path for
		// the loop below.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		String outputDir = args[argc ++];
		
		int binInterval = config.getBinInterval();
		String logLevel = config.getLogLevel();
		
		Logger.log(LogLevel.NOTICE, "Configuration: " + outputDir +"\t"+binInterval+"\t"+logLevel);


		Configuration conf = new Configuration();

		Job job = new Job(conf, "ModuleAccessLogger");

		// Mapper.setup falls back to 3600 only if this key is missing, so the config value always
		// wins here.
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);

		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		// A missing log level in the config leaves the key unset rather than storing null.
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.setJarByClass(ModuleAccess.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);

		// DimensionSet and measureSet
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);

		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);

		// Each remaining argument becomes a separate input path.
		for (; argc < args.length; argc++) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));
		}

		boolean status = job.waitForCompletion(true);
		// Exit code 0 on success and 1 on job failure, separate from the usage exit code 2.
		System.exit(status ? 0 : 1);
	}
}
