/*
 * Configures and runs a Hadoop job that reads sequence files through Mapper_UnRolledUp, then
 * combines and reduces the DimensionSet/MeasureSet records into sequence-file output. main parses
 * the XML config with JAXB and copies its settings into the job configuration, which is what the
 * tasks read. Before the job is submitted, main calls loadIBFiles with the first input path, which
 * places the lookup files for that input's time bin in the distributed cache. The static flags are
 * filled from the config in main and written to the job configuration; tasks read the
 * configuration values, not these fields.
 */
package com.welmerix.mapred.reflex.bizreflex.job.UnRolledUpJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class UnRolledUpCubes {

	static Logger Logger = new Logger(UnRolledUpCubes.class);
  	/**
  	 * These are defaults only; main overwrites all three from the config before the job is
  	 * submitted.
  	 */
  	static int numGleaningPartitions = 1;
	static boolean isEibBinary = true;
	static boolean isGleaningBinary = false;
	public static void main(String[] args) throws Exception {
		// The job needs a config, an output path and at least one input path; otherwise it exits
		// with status 2, which is distinct from the 1 used for a failed job.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: UnRolledUpCubes <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		int argc=0;
		Configuration conf = new Configuration();
		Job job = new Job(conf,"RollUpCubeCreator");

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config"); 
		Unmarshaller unmarshaller = jc.createUnmarshaller(); 
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		//read arguments output path and input path.
		String outputDir = args[argc++];
		int binInterval = config.getBinInterval();
		String netflowType = config.getNetflowType();
		String logLevel = config.getLogLevel();
		String sampleType = config.getSampleType();
		// The config holds the negation, so noProrating set to false turns prorating on.
		boolean proratingEnabled = (!config.isNoProrating());
		job.getConfiguration().setBoolean("mapred.proratingEnabled", proratingEnabled);
		boolean ipV6Enabled = false;
		// The IPv6 flag is a nullable Boolean; an unset value leaves false instead of failing on
		// unboxing.
		if (config.isIpV6Enabled() != null)
			ipV6Enabled = config.isIpV6Enabled();
		job.getConfiguration().setBoolean("mapred.isIpV6Enabled", ipV6Enabled);
		Logger.log(LogLevel.NOTICE, "Output dir " + outputDir + "\t NetFlowType"
		    + netflowType + "\t LogLevel" + logLevel + "\t proratingEnabled "
		    + proratingEnabled + "\t ipV6Enabled " + ipV6Enabled);
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
		job.getConfiguration().set("com.welmerix.mapred.cubename",
		    "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
    if (sampleType != null) {
      job.getConfiguration().set("com.welmerix.sampleType", sampleType);
    }
		if(logLevel!=null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		
	    // Profiling is off, so the parameter string and the map and reduce ranges below take
	    // effect only if this flag is turned on.
	    job.getConfiguration().setBoolean("mapred.task.profile", false);
	    job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
	    // set maps to be profiled
	    job.getConfiguration().set("mapred.task.profile.maps", "0");
	    // set reducers to be profiled
	    job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		// A single reduce task means the whole result is written to one output file.
		job.getConfiguration().setInt("mapred.reduce.tasks", 1);
		job.setJarByClass(UnRolledUpCubes.class);
		job.setMapperClass(Mapper_UnRolledUp.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(SimplePartitioner.class);

		// argc still points at the first input path and is not advanced, so that path both picks
		// the time bin for the lookup files and is added as job input in the loop below.
		loadIBFiles(args[argc], job,config);

		isEibBinary = config.getEib().isIsBinary();
		job.getConfiguration().setBoolean("mapred.eibAsibText",isEibBinary);
		Logger.log(LogLevel.NOTICE, "Eib binary parameter set as ",isEibBinary);
		// Without an Int section, gleaning input is treated as non-binary; a non-binary setting
		// then forces one gleaning partition whatever the config says.
		if(config.getInt()!=null) {
		  isGleaningBinary = config.getInt().isIsBinary();
		  numGleaningPartitions = config.getInt().getNumGleaningPartitions();
		} else {
		  isGleaningBinary = false;
		}
		job.getConfiguration().setBoolean("gleaningBinary",isGleaningBinary);
		Logger.log(LogLevel.NOTICE, "Gleaning binary parameter set as ",isGleaningBinary);
		if(!isGleaningBinary) {
		  numGleaningPartitions = 1;
		}
		job.getConfiguration().setInt("numGleaningPartitions", numGleaningPartitions);
		Logger.log(LogLevel.NOTICE, "numGleaningPartitions = ", numGleaningPartitions);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);

		boolean useGSeqFileReader = false;
		if (config.isUseGSeqFileReader() != null)
			useGSeqFileReader = config.isUseGSeqFileReader();
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader",
		    useGSeqFileReader);
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		
		// With either input format, every argument from the third on becomes an input path.
		if (useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}

		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}

		}

		// Blocks until the job ends, printing progress, and maps success to exit status 0 and
		// failure to 1.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}

	/*
	 * Resolves the lookup files for the bin of the given input and adds them
	 * to the distributed cache.
	 */
	private static void loadIBFiles(String inputDir, Job job,Config config) throws Exception {
		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();
		int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir, binInterval,
				job.getConfiguration());
		// Rounds the bin time down to a multiple of the reload interval, e.g. 7500 with 3600 gives
		// 7200, so every bin in the same reload window passes the same timestamp to
		// getBinTimeFile; a zero reload interval throws ArithmeticException.
		int IBTimestamp = (binTimeStamp / mapReloadInterval) * mapReloadInterval;
		URI eibFile = null;
		// Each lookup file follows the same rule: a static entry's filename is used verbatim as
		// the URI, otherwise TimeStampHandler.getBinTimeFile resolves the name for the rounded
		// timestamp and the reload interval.
		if(!config.getEib().isIsStatic()){
			eibFile = TimeStampHandler.getBinTimeFile(config.getEib().getFilename(),
			    IBTimestamp, mapReloadInterval, job.getConfiguration());
		}
		else
			{
				eibFile = new URI(config.getEib().getFilename());
			}
		URI asibFile = null;
		if(!config.getAsib().isIsStatic()){
			asibFile = TimeStampHandler.getBinTimeFile(config.getAsib().getFilename(),
			    IBTimestamp, mapReloadInterval, job.getConfiguration());
		} else {
			asibFile = new URI(config.getAsib().getFilename());
		}
		URI sibFile = null;
		if(!config.getSib().isIsStatic()){
			sibFile = TimeStampHandler.getBinTimeFile(config.getSib().getFilename(),
			    IBTimestamp, mapReloadInterval, job.getConfiguration());
	}
	else
		{
			sibFile = new URI(config.getSib().getFilename());
				
			}
		URI intFile = null;
		if(config.getInt()!=null){
			// Unlike the other files, the Int file is resolved for the previous bin in steps of
			// the bin interval, e.g. a bin time of 7500 with a 300 interval gives 7200.
			if(!config.getInt().isIsStatic()){
				intFile = TimeStampHandler.getBinTimeFile(config.getInt().getFilename(),
				    binTimeStamp - binInterval, binInterval, job.getConfiguration());
		}
		else
			{
				intFile = new URI(config.getInt().getFilename());
			
				
			}
		}
		else{
			// With no Int section, a fixed gleaning path is used, still resolved for the previous
			// bin.
			intFile = TimeStampHandler.getBinTimeFile(
			    "/data/_BizreflexCubes/Gleaning/gleaning", binTimeStamp - binInterval,
			    binInterval, job.getConfiguration());
		}
		
		URI gleaningFile = null;
		if(!config.getGleaning().isIsStatic()){
			gleaningFile = TimeStampHandler.getBinTimeFile(config.getGleaning()
			    .getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
		}
		else{
		gleaningFile = new URI(config.getGleaning().getFilename());
			}

		URI routeridFile = null;
		// The router-to-id section is optional and falls back to a fixed static path.
		if(config.getRoutertoid()!=null){
			if(!config.getRoutertoid().isIsStatic())
				routeridFile = TimeStampHandler.getBinTimeFile(config.getRoutertoid()
				    .getFilename(), IBTimestamp, mapReloadInterval, job
				    .getConfiguration());
			else
				routeridFile = new URI(config.getRoutertoid().getFilename());
		}
		else{
			routeridFile = new URI("/data/_BizreflexCubes/RouterNameToID/routertoidmap");
		}
		URI routSamplingFile = null;
		if(!config.getRouterSampling().isIsStatic()){
			routSamplingFile = TimeStampHandler.getBinTimeFile(config
			    .getRouterSampling().getFilename(), IBTimestamp, mapReloadInterval,
			    job.getConfiguration());
		}
		else{
			routSamplingFile = new URI(config.getRouterSampling().getFilename());
		}

		Logger.log(
		    LogLevel.NOTICE,
		    "IB FILES : " + eibFile + "\t" + intFile + "\t" + asibFile + "\t"
		        + sibFile + "\t" + gleaningFile + "\t" + routeridFile + "\t"
		        + routSamplingFile + "\t" + "bininterval=" + binInterval + "\t"
		        + "mapReloadInterval=" + mapReloadInterval + "\t" + "RETimStamp="
		        + IBTimestamp);

		// Cache entries are appended in call order, so this order fixes each file's position in
		// the cache list; keep it unchanged if anything reads the files by index.
		DistributedCache.addCacheFile(eibFile, job.getConfiguration());
		DistributedCache.addCacheFile(sibFile, job.getConfiguration());
		DistributedCache.addCacheFile(asibFile, job.getConfiguration());
		DistributedCache.addCacheFile(intFile, job.getConfiguration());
		DistributedCache.addCacheFile(gleaningFile, job.getConfiguration());
		DistributedCache.addCacheFile(routeridFile, job.getConfiguration());
		DistributedCache.addCacheFile(routSamplingFile, job.getConfiguration());
		
	}
}
