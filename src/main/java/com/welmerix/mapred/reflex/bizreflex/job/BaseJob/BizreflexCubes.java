/*
 * Configures and submits a Hadoop MapReduce job that reads sequence files and writes
 * DimensionSet/MeasureSet pairs as a sequence file, using this package's Mapper, a Combiner,
 * LoggingReducer and BizPartitioner. main unmarshals an XML Config with JAXB and copies its
 * settings into the job Configuration. It then applies optional name/value overrides from the
 * command line and calls loadIBFiles, which resolves a set of lookup-file paths and stores them
 * under IbFileList keys, before adding the input paths and waiting for completion. loadIBFiles
 * also sets the shared static white-list flag, which decides whether the white-list file goes into
 * the distributed cache.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BaseJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.common.LoggingReducer;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.bizreflex.partition.BizPartitioner;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;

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

public class BizreflexCubes {

	static Logger Logger = new Logger(BizreflexCubes.class);

	/**
	 * Process-wide flag that starts true and is cleared by loadIBFiles when the white-list file
	 * does not exist; loadIBFiles reads it back through isWHITE_LIST_ENABLE before registering the
	 * file.
	 */
	static boolean WHITE_LIST_ENABLE = true;

	public static boolean isWHITE_LIST_ENABLE() {
		return WHITE_LIST_ENABLE;
	}

	public static void setWHITE_LIST_ENABLE(boolean wHITE_LIST_ENABLE) {
		WHITE_LIST_ENABLE = wHITE_LIST_ENABLE;
	}

	/**
	 * Overwritten in main from the getEib entry of the config before being copied into the job
	 * configuration.
	 */
	static boolean isEibBinary = true;

	/**
	 * Expects the config path, the output directory, an optional count followed by that many
	 * name/value pairs, then the remaining arguments. After the pairs, args[argc] is both the
	 * directory passed to loadIBFiles and the first input path, because loadIBFiles does not
	 * advance argc. Example: "cfg.xml out 1 k v in1 in2" gives IB directory in1 and input paths
	 * in1 and in2.
	 */
	public static void main(String[] args) throws Exception {
		// Fewer than three arguments exits with status 2 before any job settings are read.
		if (args.length < 3) {
			Logger.log(
					LogLevel.ERROR,
					"Usage: BizreflexCubes  <config.xml> <out> [num of configurable parameters] [key val pairs of map red pairs] <in> [<in files> ...]");
			System.exit(2);
		}
		int argc = 0;
		Configuration conf = new Configuration();
		Job job = new Job(conf, "BizreflexCubeCreator");

		// The unmarshalled root object is cast to Config, so the XML root must map to that class
		// in the config package.
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		String outputDir = args[argc++];
		int binInterval = config.getBinInterval();
		String netflowType = config.getNetflowType();
		String logLevel = config.getLogLevel();
		String sampleType = config.getSampleType();
	
		
		// The config holds the negated flag, so prorating is on unless the config sets
		// noProrating.
		boolean proratingEnabled =  !config.isNoProrating();
		job.getConfiguration().setBoolean("mapred.proratingEnabled", proratingEnabled);
		
		boolean rollupCustomer = config.isRollUpCustomer();
		job.getConfiguration().setBoolean("com.welmerix.mapred.rollUpCustomer", rollupCustomer);
		
		boolean loggingEnabled = config.isLoggingEnabled();
		job.getConfiguration().setBoolean("mapred.loggingEnabled", loggingEnabled);
		
		
		boolean disablePRI = config.isDisablePRI();
		job.getConfiguration().setBoolean("com.welmerix.mapred.disablePRI", disablePRI);
		
		Logger.log(LogLevel.NOTICE, "Output dir " + outputDir + "\t NetFlowType"+ netflowType + "\t LogLevel"+logLevel + 
				"\t proratngEnabled " + proratingEnabled + "\t loggingEnabled " + loggingEnabled 
				+"\t  rollupCustomer" +rollupCustomer +"\t disablePRI " + disablePRI );
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
      	job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		// Null optional settings are skipped, so those keys stay absent from the job
		// configuration.
		if (sampleType != null)
			job.getConfiguration().set("com.welmerix.sampleType", sampleType);

		if (logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		
		// Task profiler params
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		// These profiler options only take effect if mapred.task.profile is turned on, which a
		// command-line pair can do because the pairs are applied after these lines.
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		
		// A non-numeric count throws here and is caught, leaving argc on that argument so it is
		// treated as the IB directory and first input. The same catch covers running out of
		// arguments partway through the pairs, and any pairs already read stay set.
		try {

			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters,
					"  configurable parameters pairs specified");
			argc++;
			for (int i = 0; i < num_of_parameters; ++i) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				// A pair can override any key set above, but keys that loadIBFiles and the lines
				// after it write later replace it.
				job.getConfiguration().set(parameterName, parameterVal);
			}

		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}

		job.setJarByClass(BizreflexCubes.class);

		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);

		job.setReducerClass(LoggingReducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(BizPartitioner.class);

		// get IB files
		loadIBFiles(args[argc], job, config);
		// This is read only after loadIBFiles has run, and the setBoolean below replaces any
		// command-line pair for the same key.
		isEibBinary = config.getEib().isIsBinary();
		job.getConfiguration().setBoolean("mapred.eibAsibText", isEibBinary);
		Logger.log(LogLevel.NOTICE, "Eib binary parameter set as ", isEibBinary);

		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		// isUseGSeqFileReader returns a nullable Boolean, and a missing entry keeps the default of
		// false.
		boolean useGSeqFileReader = false;
		if (config.isUseGSeqFileReader() != null)
			useGSeqFileReader = config.isUseGSeqFileReader();
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader",
				useGSeqFileReader);
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		// Every remaining argument becomes an input path for whichever format is chosen, starting
		// with the one also used as the IB directory.
		if (useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			for (; argc < args.length;) {
				GSequenceFileInputFormat
						.addInputPath(job, new Path(args[argc++]));
			}
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length;)
				SequenceFileInputFormat
						.addInputPath(job, new Path(args[argc++]));
		}

		// Submit the job, then poll for progress until the job is complete
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

	/**
	 * Resolves each lookup file either as a fixed path for a static entry or as a timestamped file
	 * chosen by TimeStampHandler for the reload-aligned time. Only the path part of each URI is
	 * stored in the job configuration, so any scheme or authority in a filename is dropped.
	 */
	private static void loadIBFiles(String inputDir, Job job, Config config)
			throws Exception {
		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();
		int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir, binInterval,
				job.getConfiguration());
		// Integer division floors the bin time to a multiple of the reload interval, so every bin
		// within one reload window shares the same lookup files; for example, 7500 with an
		// interval of 3600 gives 7200. A zero interval throws ArithmeticException.
		int IBTimestamp = binTimeStamp / mapReloadInterval * mapReloadInterval;
		URI eibFile = null, aibFile = null, asibFile = null, routeridFile = null, popFile = null, sibFile = null, intFile = null, gleaningFile = null, routSamplingFile = null, whiteasFile;

		if (!config.getEib().isIsStatic()) {
			eibFile = TimeStampHandler.getBinTimeFile(config.getEib()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			eibFile = new URI(config.getEib().getFilename());
		}

		if (!config.getAsib().isIsStatic()) {
			asibFile = TimeStampHandler.getBinTimeFile(config.getAsib()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			asibFile = new URI(config.getAsib().getFilename());
		}

		if (!config.getSib().isIsStatic()) {
			sibFile = TimeStampHandler.getBinTimeFile(config.getSib()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			sibFile = new URI(config.getSib().getFilename());
		}

		// Like the other files, a configured non-static INT file is resolved from IBTimestamp.
		if (config.getInt() != null) {
			if (!config.getInt().isIsStatic())
				intFile = TimeStampHandler.getBinTimeFile(config.getInt()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
			else
				intFile = new URI(config.getInt().getFilename());
		}else
			// Defaults to previous time stamp.
			intFile = TimeStampHandler.getBinTimeFile(
					"/data/_BizreflexCubes/Gleaning/gleaning", binTimeStamp
							- binInterval, binInterval, job.getConfiguration());

		if (!config.getGleaning().isIsStatic()) {
			gleaningFile = TimeStampHandler.getBinTimeFile(config.getGleaning()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			gleaningFile = new URI(config.getGleaning().getFilename());
		}

		
		// Without a routertoid entry a fixed default path is used; with one, the same
		// static-or-timed choice applies as for the other files.
		if (config.getRoutertoid() != null) {
			if (!config.getRoutertoid().isIsStatic()) {
			routeridFile = TimeStampHandler
					.getBinTimeFile(config.getRoutertoid().getFilename(),
							IBTimestamp, mapReloadInterval,
							job.getConfiguration());
		} else {
			routeridFile = new URI(config.getRoutertoid().getFilename());
		}
		}
		else
			routeridFile =  new URI("/data/_BizreflexCubes/RouterNameToID/routertoidmap");

		if (!config.getAib().isIsStatic()) {
			aibFile = TimeStampHandler.getBinTimeFile(config.getAib()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			aibFile = new URI(config.getAib().getFilename());
		}

		if (!config.getPop().isIsStatic()) {
			popFile = TimeStampHandler.getBinTimeFile(config.getPop()
					.getFilename(), IBTimestamp, mapReloadInterval,
					job.getConfiguration());
		} else {
			popFile = new URI(config.getPop().getFilename());
		}

		if (!config.getRouterSampling().isIsStatic()) {
			routSamplingFile = TimeStampHandler.getBinTimeFile(config
					.getRouterSampling().getFilename(), IBTimestamp,
					mapReloadInterval, job.getConfiguration());
		} else {
			routSamplingFile = new URI(config.getRouterSampling().getFilename());
		}
		
		// The white-list entry has no static check and is always taken as a fixed path, with a
		// default path when the entry is absent.
		if(config.getWhiteasList() != null){
				whiteasFile = new URI(config.getWhiteasList().getFilename());
		}
		else
			whiteasFile =  new URI("/data/_BizreflexCubes/WhiteAsList/whiteaslist");
		
		Logger.log(LogLevel.ERROR, " White list path" + whiteasFile);
		FileSystem fs = FileSystem.get( job.getConfiguration() );
		// A missing white-list file clears both the static flag and AslistEnable, so the cache
		// registration at the end is skipped.
		if (!fs.exists(new Path(whiteasFile.toString()))){
			setWHITE_LIST_ENABLE(false);
			job.getConfiguration().setBoolean("AslistEnable", false);
			Logger.log(LogLevel.WARNING, " White list diasble");
		}

		Logger.log(LogLevel.NOTICE, "IB FILES : " + eibFile + "\t" + intFile
				+ "\t" + asibFile + "\t" + sibFile + "\t" + gleaningFile + "\t"
				+ routeridFile + "\t" + aibFile + "\t" + popFile + "\t"
				+ routSamplingFile + "\t" + "bininterval=" + binInterval
				+ "\t" + "mapReloadInterval=" + mapReloadInterval + "\t"
				+ "RETimStamp=" + IBTimestamp);

		// getPath keeps only the URI's path component. The GLEANING_BIN key receives intFile and
		// the GLEANING_TEXT key receives gleaningFile.
		job.getConfiguration().set(IbFileList.EIB.getKey(), eibFile.getPath());
		job.getConfiguration().set(IbFileList.ASIB.getKey(), asibFile.getPath());
		job.getConfiguration().set(IbFileList.GLEANING_BIN.getKey(),
				intFile.getPath());
		job.getConfiguration().set(IbFileList.SIB.getKey(), sibFile.getPath());
		job.getConfiguration().set(IbFileList.GLEANING_TEXT.getKey(),
				gleaningFile.getPath());
		job.getConfiguration().set(IbFileList.ROUTER_SAMPLING.getKey(),
				routSamplingFile.getPath());
		job.getConfiguration().set(IbFileList.NAMEID.getKey(),
				routeridFile.getPath());
		job.getConfiguration().set(IbFileList.POP.getKey(), popFile.getPath());
		job.getConfiguration().set(IbFileList.AIB.getKey(), aibFile.getPath());
		
		
		// Runs only if the existence check above did not clear the flag; the file is cached for
		// the tasks and AslistEnable is set to true.
		if(isWHITE_LIST_ENABLE()){
			Logger.log(LogLevel.NOTICE, " White list Enable");
			DistributedCache.addCacheFile(whiteasFile, job.getConfiguration());
			job.getConfiguration().set(
					IbFileList.ASWHITELIST.getKey(),
					whiteasFile.getPath());
			job.getConfiguration().setBoolean("AslistEnable", true);
		}
	}
}
