/*
 * Builds and launches a single-reducer MapReduce job that turns PotentialList records into a list
 * of AS entries. It unmarshals an XML config with JAXB and copies its bin interval and log level
 * into the job configuration. It ships a white-list file through the distributed cache so the
 * reducer can read it, and adds every remaining argument as a sequence-file input path. Arguments
 * are consumed in order: config file, output directory, then inputs. The process exits with 2 on
 * bad usage, 0 on job success and 1 on failure.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AsWhiteListJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class AsWhiteList {
	static Logger Logger = new Logger(AsWhiteList.class);

	public static void main(String[] args) throws Exception {
		
		// At least one input path is required, so three arguments is the minimum.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,
					"Usage: AsWhiteList <config.xml> <out> <in> [< SrcAS_ALL & DstAS_ALL in files> ...]");
			System.exit(2);
		}
		// argc advances past each argument as it is read, so the input loops below start right
		// after the output directory.
		int argc = 0;
		
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));
		
        String outputDir = args[argc++];
        int binInterval = config.getBinInterval();
        String logLevel = config.getLogLevel();
        
        Logger.log(LogLevel.NOTICE,"Configuration: " + outputDir + "\t" + binInterval + "\t" + logLevel);
		
		Configuration conf = new Configuration();
		Job job = new Job(conf, "AsWhiteListCubeCreator");
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		if (null != logLevel) {
			job.getConfiguration().set("com.welmerix.logging.logLevel",
					logLevel);
		}
		// With a single reduce task, every AS key is counted in the same reducer, and the output
		// is one file.
		job.getConfiguration().setInt("mapred.reduce.tasks", 1);
		job.setJarByClass(AsWhiteList.class);
		
		job.setMapperClass(Mapper.class);
		
		job.setReducerClass(Reducer.class);
		
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		// If the config has no white-list entry, a fixed HDFS path is used instead.
		URI whiteasFile = null;
		if(config.getWhiteasList() != null) {
			whiteasFile = new URI(config.getWhiteasList().getFilename());
		} else {
			whiteasFile = new URI("/data/_BizreflexCubes/WhiteAsList/whiteaslist");
		}
		Logger.log(LogLevel.ERROR, " White list path" + whiteasFile);
		FileSystem hdfs = FileSystem.get(job.getConfiguration()); 
		
		// The reducer opens the first local cache file as the white list, so this must stay the
		// first cache file added.
		DistributedCache.addCacheFile(whiteasFile,job.getConfiguration());
		
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		
		// The config getter returns a Boolean that can be null, and this default avoids unboxing a
		// null.
		boolean useGSeqFileReader = false;
		if(config.isUseGSeqFileReader() != null) {
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		// The reducer reads this flag to pick the reader for the cached white list, and the same
		// value picks the input format below.
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		
		if (useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			while (argc < args.length) {
				GSequenceFileInputFormat.addInputPath(job,
						new Path(args[argc++]));
			}
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			while (argc < args.length) {
				SequenceFileInputFormat.addInputPath(job,
						new Path(args[argc++]));
			}
		}

		// Blocks until the job ends and prints progress. The exit code reflects the job result.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
