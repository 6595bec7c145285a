/*
 * Command-line driver that reads a JAXB-bound Config from the XML file named by the first argument
 * and starts one Hadoop MapReduce job over sequence-file input. The bin interval and optional log
 * level from the config are copied into the job Configuration, because tasks read settings from
 * there and not from the Config object. Records go from the chosen input format through Mapper,
 * the shared Combiner and Reducer, and SimplePartitioner. They are written as
 * DimensionSet/MeasureSet sequence files in the output directory. The process exits with 2 on bad
 * usage, 0 when the job succeeds and 1 when it fails.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregateJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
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

public class BizreflexAgg {
	
	static Logger Logger = new Logger(BizreflexAgg.class);
	public static void main(String[] args) throws Exception {
		
		// At least three arguments are needed: the config file, the output directory and one input
		// path; with fewer, the usage line is logged and the process exits with status 2.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,
					"Usage: BizreflexAgg <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		int argc = 0;
		
		JAXBContext jc = JAXBContext
				.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();

		// argc reads the arguments in a fixed order: args[0] is the config, args[1] is the output
		// directory, and every later argument is an input path.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		int binInterval = config.getBinInterval();
		Configuration conf = new Configuration();
		Job job = new Job(conf,"BizreflexAgg " + binInterval);
		 // Mapper.setup reads this key back, falling back to 3600 if it is absent, so the key
		 // string must match there.
		 job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		 Logger.log(LogLevel.NOTICE," Accumlation Interval is  : " + binInterval);
		 String logLevel = config.getLogLevel();
		 String outputDir = args[argc++];
		 // With no log level in the config, the key is left unset.
		 if(logLevel!=null) {
		 job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		 }
		 // The cube class is given as a string literal, so renaming or moving that class requires
		 // changing this literal by hand.
		 job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		 // 268435456 bytes is 256 MiB (256 * 1024 * 1024); raising the minimum split size gives
		 // fewer, larger map tasks.
		 job.getConfiguration().set("mapred.min.split.size", "268435456");
		 job.setJarByClass(BizreflexAgg.class);
		 job.setMapperClass(Mapper.class);
		 job.setCombinerClass(Combiner.class);
		 job.setReducerClass(Reducer.class);
		 job.setOutputKeyClass(DimensionSet.class);
		 job.setOutputValueClass(MeasureSet.class);
		 job.setMapOutputKeyClass(DimensionSet.class);
		 job.setMapOutputValueClass(MeasureSet.class);

		 job.setPartitionerClass(SimplePartitioner.class);
		 SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		 job.setOutputFormatClass(SequenceFileOutputFormat.class);
		 
		 // A null flag in the config means false; the Boolean is unboxed only after the null
		 // check.
		 boolean useGSeqFileReader = false;
		 if(config.isUseGSeqFileReader()!=null)
			 useGSeqFileReader = config.isUseGSeqFileReader();
		 job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		 Logger.log(LogLevel.NOTICE,"useGSeqFileReader = ", useGSeqFileReader);
		 // The flag selects the input format, and the same class's addInputPath registers each
		 // argument from args[2] onward as an input.
		 if(useGSeqFileReader)
		 {
			 job.setInputFormatClass(GSequenceFileInputFormat.class);
			 for (; argc < args.length; ++argc) {
				 GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			 }
		 }
		 else
		 {
			 job.setInputFormatClass(SequenceFileInputFormat.class);
			 for (; argc < args.length; ++argc) {
				 SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			 }
		 }
		 // waitForCompletion(true) blocks until the job ends and reports progress; its boolean
		 // result becomes the exit code.
		 boolean status = job.waitForCompletion(true);
		 System.exit(status ? 0 : 1);
		 
	}
	
}
