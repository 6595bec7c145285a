/*
 * Builds and submits the TopASPath job. It reads the XML config and copies its intervals, log
 * level and four top-N limits into the job configuration, then runs eight reduce tasks split by
 * TopASPathPartitioner. Arguments are the config file, the output directory and then one or more
 * input paths. Inputs are read as sequence files, and output is written as sequence files of
 * DimensionSet/MeasureSet pairs. The process exits with 0 on success, 1 on job failure and 2 when
 * fewer than three arguments are given.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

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

public class TopASPath {

	static Logger Logger = new Logger( TopASPath.class );

	public static void main(String[] args) throws Exception {

		// At least the config file, the output directory and one input path are needed.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: TopASPath <config.xml> <out> <in> [OutputFile ...]");
			System.exit(2);
		}

		int argc = 0;

		// Configuration parsing
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		String outputDir = args[argc++];

		int binInterval = config.getBinInterval();
		String logLevel = config.getLogLevel();
		int numASPaths = 1000;

		Logger.log(LogLevel.NOTICE,
				"Configuration: " + outputDir + "\t" + binInterval + "\t" + logLevel);

		final Configuration conf = new Configuration();
		final int aggregationInterval = config.getBizAggregationInterval();

		// The job name carries the aggregation interval; e.g. 60 gives "TopASPath 60".
		Job job = new Job(conf, "TopASPath " + aggregationInterval);
		job.getConfiguration().setInt("com.welmerix.aggregationInterval", aggregationInterval);
		Logger.log(LogLevel.NOTICE, " Accumlation Interval is  : " + aggregationInterval);

		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.mapred.cubename",
				"com.welmerix.mapred.reflex.bizreflex.cube.CubeName");

		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		
		// The four limits are passed to the map and reduce tasks as ints through the job
		// configuration.
		job.getConfiguration().setInt("com.welmerix.mapred.topASPath", config.getTopASPath());
		job.getConfiguration().setInt("com.welmerix.mapred.topInt", config.getTopInt());
		job.getConfiguration().setInt("com.welmerix.mapred.topIntIF", config.getTopIntIF());
		job.getConfiguration().setInt("com.welmerix.mapred.topASPathIF", config.getTopASPathIF());
		// Eight reduce tasks, with TopASPathPartitioner choosing the task for each key.
		job.getConfiguration().setInt("mapred.reduce.tasks", 8);

		job.setJarByClass(TopASPath.class);
		job.setMapperClass(Mapper.class);
		job.setReducerClass(Reducer.class);
		
		// No separate map output classes are set, so Hadoop also uses DimensionSet and MeasureSet
		// for the map output.
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		job.setPartitionerClass(TopASPathPartitioner.class);

		SequenceFileOutputFormat.setOutputPath(job , new Path(outputDir) );    
		job.setOutputFormatClass( SequenceFileOutputFormat.class  );

		boolean useGSeqFileReader = false; // default

		// isUseGSeqFileReader is a Boolean that is null when the entry is absent, which leaves the
		// false default.
		if(config.isUseGSeqFileReader() != null) { // config entry may not be there

			useGSeqFileReader = config.isUseGSeqFileReader();
		}

		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		Logger.log(LogLevel.NOTICE,"useGSeqFileReader = ",useGSeqFileReader);

		if(useGSeqFileReader) {

			job.setInputFormatClass(GSequenceFileInputFormat.class);

			// argc is 2 here, so every argument from the third on becomes an input path.
			for (; argc < args.length; ++argc) {

				GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}

		} 

		else {

			job.setInputFormatClass(SequenceFileInputFormat.class);

			for (; argc < args.length; ++argc) {

				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}

		// Blocks until the job finishes, reporting progress as it runs.
		boolean status = job.waitForCompletion(true);
		System.exit( status ? 0: 1 );
	}
}
