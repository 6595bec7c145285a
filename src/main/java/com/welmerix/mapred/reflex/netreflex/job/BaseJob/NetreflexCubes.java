/*
 * Driver for the cube-building MapReduce job. It reads an XML Config through JAXB, copies its
 * settings and any extra name/value pairs from the command line into the job configuration,
 * resolves the path of each lookup (IB) file and stores it under its IbFileList key, then wires in
 * the Mapper, Combiner, NrReducer and NrPartitioner with sequence-file input and output and runs
 * the job. getIbURI caches the done-flag timestamp and the last IB timestamp in static fields, so
 * each is looked up at most once per run. loadIBFiles writes into the job configuration, so it has
 * to run before waitForCompletion submits the job.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;
import com.welmerix.mapred.reflex.netreflex.common.IbFileList;
import com.welmerix.mapred.reflex.netreflex.config.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class NetreflexCubes {
	static Logger Logger = null;
	/**
	 * Sentinel compared against the cached done-flag timestamp; when it is seen, dynamic IB files
	 * fall back to the last IB timestamp suffix.
	 */
	final static int NO_DONE_FILE_FOUND = -1;
	/**
	 * Marks the cached IBTimestamp as not yet looked up.
	 */
	final static int UNINITIALISED = 0;
	/**
	 * Set from the EIB config entry after the IB paths are resolved, and passed to tasks as
	 * mapred.isEibBinary.
	 */
	static boolean isEibBinary = true;
	
	static {
		Logger = new Logger(NetreflexCubes.class);
	}

	public static void main(String[] args) throws Exception {


		// Needs at least the config file, the output directory and one more argument, and exits
		// with status 2 otherwise. The arguments are: config, output, an optional count N followed
		// by N name/value pairs, then the input directories.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: NetreflexCubes <config.xml> <out> <in> [<in files> ...]");
			System.exit(2);
		}
		
		int argc = 0;

		Configuration conf = new Configuration();
		Job job = new Job(conf, "NetreflexCubeCreater");
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.netreflex.config");
		Unmarshaller u = jc.createUnmarshaller();
		Config config = (Config) u.unmarshal(new File(args[argc++]));
		
		String outputDir=args[argc++];
		int binInterval = config.getBinInterval();
		String netflowType = config.getNetflowType();
		String logLevel =  config.getLogLevel();
		// The Boolean getters can return null when the element is absent, so each flag starts from
		// its default: logging off, prorating on, IPv6 off.
		boolean loggingEnabled = false;
		if(config.isLoggingEnabled() != null)
			loggingEnabled = config.isLoggingEnabled();
		
		job.getConfiguration().setBoolean("mapred.loggingEnabled", loggingEnabled);
		Logger.log(LogLevel.NOTICE, "Logging Enabled : ", loggingEnabled);
		
		boolean proratingEnabled = true;
		// The config holds the inverse flag, noProrating, so it is negated here.
		if(config.isNoProrating() != null)
			proratingEnabled = !config.isNoProrating();
		
		job.getConfiguration().setBoolean("mapred.proratingEnabled", proratingEnabled);
		
		boolean ipV6Enabled = false;
		if(config.isIpV6Enabled() != null)
			ipV6Enabled = config.isIpV6Enabled();
		job.getConfiguration().setBoolean("mapred.isIpV6Enabled", ipV6Enabled);
		
		
		Logger.log(LogLevel.NOTICE,"Output dir ", outputDir, "\t NetFlowType ", netflowType,
				"\t LogLevel ", logLevel, "\t proratingEnabled ", proratingEnabled,
				"\t IpV6 Enabled :", ipV6Enabled);
		
		Logger.log(LogLevel.NOTICE,"No. of total partitions :"+config.getNumPartitions());
		Logger.log(LogLevel.NOTICE,"Max. width of HH Buffers (suggested value is 10K):"+config.getHHBufferMAXWidth());
		Logger.log(LogLevel.NOTICE,"Top N Heavy Hitters (suggested value is 5):"+config.getTopHH());
        
        job.getConfiguration().setLong("com.welmerix.routerCombinations",config.getRouterCombinations());
        Logger.log(LogLevel.NOTICE,"Router Combinations (suggested value is 10K):"+config.getRouterCombinations());

        job.getConfiguration().setLong("com.welmerix.ingressEgressCosCombinations",config.getIngressEgressCosCombinations());
        Logger.log(LogLevel.NOTICE,"Ingress Egress Cos Combinations (suggested value is 50k):"+config.getIngressEgressCosCombinations());

		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.netreflex.cube.CubeName");
		job.getConfiguration().setLong("com.welmerix.getHHBufferMAXWidth",config.getHHBufferMAXWidth());
		job.getConfiguration().setInt("com.welmerix.getTopHH", config.getTopHH());
		if (logLevel!=null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel",logLevel);
		}
				
		// Task profiling is switched off; the hprof parameters and task ranges below only take
		// effect if mapred.task.profile is turned on.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		// 3,000,000 ms, so a task may go 50 minutes without reporting progress before it is
		// killed.
		job.getConfiguration().setLong("mapred.task.timeout", 3000000l);
		
		//Get the additional parameters
		int num_of_parameters = 0;
		// An optional count followed by that many name/value pairs sets arbitrary job settings. If
		// the argument after the output directory is not a number, parseInt throws, argc is left
		// unchanged and that argument is read as the first input directory; for config.xml out
		// /in1 /in2, argc stays 2.
		try {
		    num_of_parameters = Integer.parseInt(args[argc]);
		    Logger.log(LogLevel.NOTICE,num_of_parameters, "  configurable parameters pairs specified");
		    argc++;
		    // Each pair takes two arguments, so a count of 2 consumes the four arguments after the
		    // count itself.
		    for (int i = 0; i < num_of_parameters; i++) {
		        String paramater_name = args[argc++];
                        String paramater_val = args[argc++];
                        job.getConfiguration().set(paramater_name, paramater_val);
		    }
		} catch (Exception e) {
		    Logger.log(LogLevel.NOTICE," No configurable parameters specified");
		}
   
		job.setJarByClass(NetreflexCubes.class);
		
		// Mapper is not imported from Hadoop, so this names the Mapper class in this package.
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(NrReducer.class);

		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		
		// This reducer count is the numPartitions that NrPartitioner sees; it reserves partition 0
		// for gleaning cubes and the last partition for logging stats cubes.
		job.setNumReduceTasks(config.getNumPartitions());
		job.setPartitionerClass(NrPartitioner.class);
		// args[argc] is now the first input directory. It gives the bin timestamp for the IB files
		// and is also added as an input path by the loop below.
		loadIBFiles(args[argc],job, config);
		// Read after loadIBFiles, which has already resolved the EIB path from the same config
		// entry.
		isEibBinary = config.getEib().isIsBinary();
                job.getConfiguration().setBoolean("mapred.isEibBinary", isEibBinary);
		Logger.log(LogLevel.NOTICE,"Eib binary parameter set as ",isEibBinary);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);

		job.setInputFormatClass(SequenceFileInputFormat.class);
		// Every remaining argument, starting with the one passed to loadIBFiles, becomes a
		// sequence-file input path.
		for (;argc < args.length; argc++) {
			SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		boolean status = job.waitForCompletion(true);


		// Exit status is 0 on success and 1 if the job failed.
		System.exit(status ? 0 : 1);
	}

	private static int getIBTimestamp(int binTimeStamp, int mapReloadInterval, Job job, Config config) throws Exception {
		// Rounds the bin timestamp down to a multiple of mapReloadInterval; for example, 1000 with
		// an interval of 300 gives 900.
		int IBTimestamp = (binTimeStamp / mapReloadInterval) * mapReloadInterval;
		String doneFlagDirectory = config.getDoneFlag().getDirectory();

		// The directory may be configured with or without a trailing slash; one is added so that
		// the file name joins cleanly.
		if (!doneFlagDirectory.endsWith("/"))
			doneFlagDirectory = doneFlagDirectory + "/";
		String doneFilePath = (doneFlagDirectory + config.getDoneFlag().getName());
			
		Logger.log(LogLevel.DEBUG,"doneFilePath : ", doneFilePath);
		
		// TimeStampHandler returns the timestamp to use from the done-flag file, and getIbURI
		// treats NO_DONE_FILE_FOUND in the result as no done file.
		IBTimestamp = TimeStampHandler.getDoneFileTimeStamp(doneFilePath , IBTimestamp, mapReloadInterval, job.getConfiguration());		
		return IBTimestamp;
	}
	
	/**
	 * Reads the first line of the lastIBTimeStamp file in the done-flag directory through the
	 * Hadoop FileSystem for conf, with whitespace trimmed. getIbURI appends this value to static
	 * and fallback IB file names.
	 */
	private static String getLastIBTimeStamp(Config config, Configuration conf) throws Exception {
		
		String doneFlagDirectory = config.getDoneFlag().getDirectory();
		String lastIbTimeStampFilePath;

		if (!doneFlagDirectory.endsWith("/"))
			doneFlagDirectory = doneFlagDirectory + "/";
		
		lastIbTimeStampFilePath = (doneFlagDirectory + "lastIBTimeStamp");

			
		Logger.log(LogLevel.DEBUG,"lastIbTimeStampFilePath : ", lastIbTimeStampFilePath);
		
		FileSystem fs = FileSystem.get(conf);
		BufferedReader br = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(lastIbTimeStampFilePath)))));
		
		String lastIBTimestamp = br.readLine().trim();
		Logger.log(LogLevel.DEBUG,"lastIBTimestamp : ", lastIBTimestamp);
		br.close();
		
		return lastIBTimestamp;
	}
	
	/**
	 * Cached across every getIbURI call in this process. IBTimestamp is looked up on the first
	 * dynamic IB and reused for all later ones, and lastIBTimeStamp is read on the first static or
	 * fallback IB.
	 */
	private static int IBTimestamp = UNINITIALISED;
	private static String lastIBTimeStamp = null;
	
	
	/**
	 * There are three cases. A manual IB uses its file name as given. A dynamic IB gets the file
	 * TimeStampHandler picks for the cached done-flag timestamp. A static IB, or a dynamic one
	 * when no done file was found, gets the name plus "." plus the last IB timestamp, so eib with
	 * 1234 gives eib.1234.
	 */
	private static URI getIbURI(int binTimeStamp, int mapReloadInterval, Job job, Config config,  String ibFileName, boolean isStatic, boolean isManual) throws Exception {
		URI uri = null;
		
		if(isManual) {
			uri = new URI(ibFileName);			
		} else {
			if(!isStatic) {
				if (IBTimestamp == UNINITIALISED)
					IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
				// Once the lookup returns NO_DONE_FILE_FOUND, that value stays cached, so every
				// later dynamic IB also takes the fallback below.
				if(IBTimestamp != NO_DONE_FILE_FOUND) 
					uri = TimeStampHandler.getBinTimeFile(ibFileName, IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
			if(isStatic || IBTimestamp == NO_DONE_FILE_FOUND) {
				if(lastIBTimeStamp == null)
					lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
				uri = new URI(ibFileName + "." + lastIBTimeStamp);
			}
		}
		return uri;
	}
	
	/**
	 * Resolves the path of every IB file for the given input directory and stores each path under
	 * its IbFileList key in the job configuration.
	 */
	private static void loadIBFiles(String inputDir,Job job, Config config) throws Exception {
		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();
		//TODO: As of now, going with single inputDir. But in case multiple inputDirs (say
		//due to-1, or because we are going to read data from all the directories, then we
		//need to get binTimeStamps of each of these dirs, as the mapReloadInterval can be
		//dependent for each of them. And information about mapReloadInterval may has to be
		//passed in arguments, 
		//1. First find out the value of binTimeStamp for given input dir independently
		//2. Do code change for generic way of what has been done in getBinTimeFile(String fileName,
		//		 Configuration conf), i.e. to send binTimeStamp as argument 
		//3. Same code of binTimeStamp preference (if multiple binTimeStamp present for given 
		//	 file then choose one given by user, or latest, or lowest best match or user specified 
		//	 option)
		
		
	    int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir, binInterval, job.getConfiguration());
	    
	    
		// Every IB here is resolved with the one binTimeStamp that TimeStampHandler derived from
		// inputDir.
		URI eibFile = getIbURI(binTimeStamp, mapReloadInterval, job, config ,config.getEib().getFilename(), config.getEib().isIsStatic(), config.getEib().isIsManual());
	    URI routeridFile = null;
		// The exporter-id, AS-list, CoS-id and DSCP-id entries are optional. Exporter-id, CoS-id
		// and DSCP-id fall back to fixed default paths when missing, while a missing AS list
		// leaves its key unset.
		if (null != config.getExporterid()) {	
	    	routeridFile = getIbURI(binTimeStamp, mapReloadInterval, job,
					config, config.getExporterid().getFilename(),
				config.getExporterid().isIsStatic(),
				config.getExporterid().isIsManual());
		} else {
			routeridFile = new URI("/data/_NetreflexCubes/RouterNameToID/routertoidmap");
		}

	    URI popFile = getIbURI(binTimeStamp, mapReloadInterval, job, config,config.getPop().getFilename(), config.getPop().isIsStatic(), config.getPop().isIsManual());
	    URI routerSamplingFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getRouterSampling().getFilename(),
					config.getRouterSampling().isIsStatic(), config.getRouterSampling().isIsManual());
	    URI pibFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getPib().getFilename(), config.getPib().isIsStatic(), config.getPib().isIsManual());
	    URI asListFile = null;
	    if (null != config.getAsList()) {
	    	asListFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getAsList()
					.getFilename(), config.getAsList().isIsStatic(), config
					.getAsList().isIsManual());
	    }
	
	    URI sibFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getSib().getFilename(), config.getSib().isIsStatic(), config.getSib().isIsManual());
	    URI gleaningFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getGleaning().getFilename(), config.getGleaning().isIsStatic(), config.getGleaning().isIsManual());
	    URI intFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getInt().getFilename(), config.getInt().isIsStatic(), config.getInt().isIsManual());
	    URI cosFile = getIbURI(binTimeStamp, mapReloadInterval, job, config, config.getCosib().getFilename(), config.getCosib().isIsStatic(), config.getCosib().isIsManual());
	    URI cosidFile = null;
	    // The CoS-id and DSCP-id maps skip getIbURI, so their file names are used as given, with
	    // no timestamp suffix.
	    if (null != config.getCosidmap() ) {
	    	cosidFile = new URI(config.getCosidmap().getFilename());
	    } else {
	    	cosidFile = new URI("/data/_NetreflexCubes/CosNameToID/costoidmap");
	    }
	    URI dscpidFile = null;
	    if (null != config.getDscpidmap()) {
	    	dscpidFile = new URI(config.getDscpidmap().getFilename());
	    } else {
	    	dscpidFile = new URI("/data/_NetreflexCubes/DscpNameToID/dscptoidmap");
	    }

	    // Only the path part of each URI is stored, so any scheme or authority in it is dropped.
	    job.getConfiguration().set(IbFileList.EIB.getKey(), eibFile.getPath());
	    job.getConfiguration().set(IbFileList.ROUTER_NAME_ID.getKey(),routeridFile.getPath());
	    job.getConfiguration().set(IbFileList.POP.getKey(), popFile.getPath());
	    job.getConfiguration().set(IbFileList.PIB.getKey(),pibFile.getPath());
	    job.getConfiguration().set(IbFileList.ROUTER_SAMPLING.getKey(),routerSamplingFile.getPath());
	    if(null != asListFile) {
	    	job.getConfiguration().set(IbFileList.AS_LIST.getKey(),asListFile.getPath());
	    }
	    job.getConfiguration().set(IbFileList.COS.getKey(),cosFile.getPath());
	    job.getConfiguration().set(IbFileList.SIB.getKey(),sibFile.getPath());
	    job.getConfiguration().set(IbFileList.GLEANING.getKey(),gleaningFile.getPath());
	    job.getConfiguration().set(IbFileList.INT.getKey(),intFile.getPath());
	    job.getConfiguration().set(IbFileList.COS_NAME_ID.getKey(),cosidFile.getPath());
	    job.getConfiguration().set(IbFileList.DSCP_NAME_ID.getKey(),dscpidFile.getPath());
	    
	    
	    // Configuration.get returns null for the AS_LIST key when no AS list was configured.
	    Logger.log(LogLevel.NOTICE,"IBS Path are : ", 
		    		job.getConfiguration().get(IbFileList.EIB.getKey()), "\t" ,
		    	    job.getConfiguration().get(IbFileList.ROUTER_NAME_ID.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.POP.getKey()), "\t" ,
		    	    job.getConfiguration().get(IbFileList.PIB.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.ROUTER_SAMPLING.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.AS_LIST.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.COS.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.SIB.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.GLEANING.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.INT.getKey()),"\t" ,
		    	    job.getConfiguration().get(IbFileList.COS_NAME_ID.getKey()),"\t" , 
		    	    job.getConfiguration().get(IbFileList.DSCP_NAME_ID.getKey()),"\t");
	}
}
