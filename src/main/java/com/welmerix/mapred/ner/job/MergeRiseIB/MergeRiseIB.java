/*
 * Builds and runs the MergeRiseIB Hadoop job from the command line. The first argument is an XML
 * file that JAXB unmarshals into Config, which supplies the lookup file names, log level and
 * segment annotation type. The second argument is the output directory, and every later argument
 * is an input path. Settings are written into the job configuration before submission, and the
 * lookup files are added to the distributed cache. The process then exits with the job's status.
 */
package com.welmerix.mapred.ner.job.MergeRiseIB;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.config.Config;
import com.welmerix.mapred.ner.reduce.MergeRiseIBReducer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class MergeRiseIB {  
	public static void main(String[] args) throws Exception {
		Logger logger = new Logger(MergeRiseIB.class);
		// At least the config file, the output directory and one input are required; for example
		// {cfg.xml, /out, /in1, /in2} reads two inputs. With fewer arguments the process exits
		// with status 2 before any parsing.
		if (args.length < 3) {
			logger.log(LogLevel.ERROR, "Usage: ProcessSubscriberIB <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		// argc walks args in order: the config at index 0, the output at 1, then the inputs from
		// index 2 to the end.
		int argc=0;
		/* Parsing configuration file*/
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.ner.config"); //$NON-NLS-1$
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));
		config.isBinaryOutput();
		String devManFile = config.getDevManmap().getFilename();
		String forecastSegmentFile = config.getForecastSegmentMap().getFilename();
		String prepaidSegmentFile = config.getPrepaidSegmentMap().getFilename();
		String postpaidSegmentFile = config.getPostpaidSegmentMap().getFilename();
		String mvnoSegmentFile = config.getMvnoSegmentMap().getFilename();
		String prepaidDeviceSegmentFile = config.getPrepaidDeviceSegmentMap().getFilename();
		String postpaidDeviceSegmentFile = config.getPostpaidDeviceSegmentMap().getFilename();
		String mvnoDeviceSegmentFile = config.getMvnoDeviceSegmentMap().getFilename();
		String outputDir = args[argc++];
		int segmentIbAnnotationType = config.getSegmentIbAnnotationType();
		
		Configuration conf = new Configuration();
		Job job = new Job(conf, "MergeRiseIB"); //$NON-NLS-1$
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.ner.cube.CubeName"); //$NON-NLS-1$ //$NON-NLS-2$
		String logLevel = config.getLogLevel();
		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel); //$NON-NLS-1$
		// Profiling is off, so the hprof parameters and the task ranges below (map 0, reduces 0 to
		// 3) only take effect if this flag is set to true.
		job.getConfiguration().setBoolean("mapred.task.profile", false); //$NON-NLS-1$
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");  //$NON-NLS-1$ //$NON-NLS-2$
		job.getConfiguration().set("mapred.task.profile.maps", "0");  //$NON-NLS-1$ //$NON-NLS-2$
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");  //$NON-NLS-1$ //$NON-NLS-2$
		// Copies the annotation type from Config into the job configuration, so task-side code can
		// read it from there.
		job.getConfiguration().setInt("segment.ib.annotation.type",segmentIbAnnotationType);

		job.setJarByClass(MergeRiseIB.class);

		// Mapper resolves to this package's class, not Hadoop's base Mapper, because the Hadoop
		// Mapper type is not imported here.
		job.setMapperClass(Mapper.class);

		job.setReducerClass(MergeRiseIBReducer.class);
		// No input or output format class is set, so Hadoop's default text formats apply, and the
		// map output types default to these key and value classes.
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);

		try {
			// Lookup files shipped to every task through the distributed cache
			DistributedCache.addCacheFile(new URI(devManFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(forecastSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(prepaidSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(postpaidSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(mvnoSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(prepaidDeviceSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(postpaidDeviceSegmentFile), job.getConfiguration());
			DistributedCache.addCacheFile(new URI(mvnoDeviceSegmentFile), job.getConfiguration());
		} catch (URISyntaxException ex) {
			logger.log(LogLevel.ERROR, ex);
			throw ex;
		}

		// Each remaining argument becomes one input path.
		FileOutputFormat.setOutputPath(job, new Path(outputDir));

		/* Input files are full path */
		for (; argc < args.length; ++argc) {
			FileInputFormat.addInputPath(job, new Path(args[argc]));    
		}

		// Blocks until the job ends, printing progress; the exit code is 0 on success and 1 on
		// failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);  
	}
}
