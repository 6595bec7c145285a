/*
 * Configures and runs a Hadoop MapReduce job over sequence files, emitting DimensionSet keys with
 * MeasureSet values through this package's Mapper, Reducer and Partitioner and the shared
 * Combiner. main reads the command line and an XML Config through JAXB and copies its settings
 * into the job configuration. It then calls loadIBFiles, which resolves a path for each IB file
 * and stores it under an IbFileList key. A non-static IB file is named by a timestamp derived from
 * the input bin and a done-flag file. Static files, and the case with no done file, use the value
 * read from the lastIBTimeStamp file.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;
import com.welmerix.mapred.reflex.netreflex_mpls.common.IbFileList;
import com.welmerix.mapred.reflex.netreflex_mpls.config.Config;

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

/**
 * The Class MplsCubes.
 */
public class MplsCubes {
	
	/** The Logger. */
	static Logger Logger = new Logger(MplsCubes.class);
	
	/** The Constant NO_DONE_FILE_FOUND. */
	final static int NO_DONE_FILE_FOUND = -1;
	
	/** The Constant UNINITIALISED. */
	final static int UNINITIALISED = 0;
	
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 * @throws Exception the exception
	 */
	public static void main(String[] args) throws Exception {
		
		// The start time feeds the total run time, which is logged in seconds after the job ends.
		long startTime = System.currentTimeMillis();
		int argc = 0;
		// Argument layout: args[0] config XML, args[1] output dir, an optional count N followed by
		// N name/value pairs, then the IB input dir, then more input paths.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR,
					"Usage: MplsCubes  <config.xml> <out> [num of configurable parameters] [key val pairs of map red pairs] <in> [<in files> ...]");
			System.exit(2);
		}
		Configuration conf = new Configuration();
		// Every setting below goes through job.getConfiguration(), the configuration the tasks
		// receive; conf is not touched again.
		Job job = new Job(conf, "MplsCubeCreator");
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.netreflex_mpls.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// args[0] is unmarshalled into Config through the JAXB context of the config package; argc
		// then points past the consumed arguments.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		String outputDir = args[argc++];
		int binInterval = config.getBinInterval();
		String netflowType = config.getNetflowType();
		String logLevel = config.getLogLevel();
		// isIpV6Enabled returns a Boolean that may be null; unboxing null would throw
		// NullPointerException, so the check keeps the default of false.
		boolean ipV6Enabled = false;
		if(config.isIpV6Enabled() != null){
			ipV6Enabled = config.isIpV6Enabled();
		}
		job.getConfiguration().setBoolean("mapred.isIpV6Enabled",ipV6Enabled);
		Logger.log(LogLevel.NOTICE, "Output dir : " + outputDir + ", NetFlowType : " + netflowType + ", LogLevel : " + logLevel, "\t IpV6 Enabled :" , ipV6Enabled);
		job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName");
		Logger.log(LogLevel.NOTICE, "Max. width of HH Buffers (suggested value is 10K):" + config.getHHBufferMAXWidth());
		Logger.log(LogLevel.NOTICE, "Top N Heavy Hitters (suggested value is 5):" + config.getTopHH());
		job.getConfiguration().setLong("com.welmerix.getHHBufferMAXWidth", config.getHHBufferMAXWidth());
		job.getConfiguration().setInt("com.welmerix.getTopHH", config.getTopHH());
		
		// The log level key is set only when the config names one, so the tasks otherwise keep
		// their own default.
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		
		// Profiling is switched off, so the hprof parameters and task ranges below have no effect
		// unless this flag is overridden, for example by a command-line pair.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		
		// The count is optional: when args[argc] is not a number, such as the IB input dir,
		// parseInt throws, argc is not advanced and that argument is used as the IB dir. Example:
		// "cfg.xml out 2 a 1 b 2 /ib /in1" sets a=1 and b=2 and leaves argc at 7, which points to
		// /ib.
		try {
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters, "  configurable parameters pairs specified");
			argc++;
			for (int i = 0; i < num_of_parameters; i++) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				// Pairs are applied after the built-in settings above, so a pair with the same
				// name overrides them.
				job.getConfiguration().set(parameterName, parameterVal);
			}
		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}
		
		job.setJarByClass(MplsCubes.class);
		job.setMapperClass(Mapper.class);
		// The map output types must equal the combiner's input and output types, which is why both
		// pairs below are DimensionSet and MeasureSet.
		job.setCombinerClass(Combiner.class);
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		
		job.setPartitionerClass(Partitioner.class);
		// argc is not advanced here, so the IB input dir is also the first path the loop below
		// adds as job input.
		loadIBFiles(args[argc], job, config);
		
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);
		
		for (; argc < args.length; argc++) {
			SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
		}
		
		// waitForCompletion(true) blocks and prints progress; the process exits with 0 on success
		// and 1 on failure.
		boolean status = job.waitForCompletion(true);
		long endTime = System.currentTimeMillis();
		// Integer division truncates the elapsed milliseconds to whole seconds.
		Logger.log(LogLevel.NOTICE, "TOTAL TIME TAKING IN RUNNING THE JOB : " + (endTime - startTime) / 1000);
		System.exit(status ? 0 : 1);
	}
	
	/**
	 * Gets the iB timestamp.
	 *
	 * @param binTimeStamp the bin time stamp
	 * @param mapReloadInterval the map reload interval
	 * @param job the job
	 * @param config the config
	 * @return the iB timestamp
	 * @throws Exception the exception
	 */
	private static int getIBTimestamp(int binTimeStamp, int mapReloadInterval, Job job, Config config) throws Exception {
		// Rounds the bin time down to a multiple of the reload interval, e.g. bin 1000 with
		// interval 300 gives 900; an interval of 0 throws ArithmeticException.
		int IBTimestamp = ((binTimeStamp / mapReloadInterval) * mapReloadInterval);
		String doneFlagDirectory = config.getDoneFlag().getDirectory();
		// Adds a trailing slash so that the directory and file name join into a valid path.
		if (!doneFlagDirectory.endsWith("/")) {
			doneFlagDirectory += "/";
		}
		String doneFilePath = doneFlagDirectory + config.getDoneFlag().getName();
		Logger.log(LogLevel.DEBUG, "doneFilePath : ", doneFilePath);
		// TimeStampHandler turns the candidate into the final timestamp; loadIBFiles treats a
		// result of NO_DONE_FILE_FOUND as meaning no done file exists.
		IBTimestamp = TimeStampHandler.getDoneFileTimeStamp(doneFilePath, IBTimestamp, mapReloadInterval, job.getConfiguration());
		return IBTimestamp;
	}
	
	/**
	 * Gets the last iB time stamp.
	 *
	 * @param config the config
	 * @param conf the conf
	 * @return the last iB time stamp
	 * @throws Exception the exception
	 */
	private static String getLastIBTimeStamp(Config config, Configuration conf) throws Exception {
		String doneFlagDirectory = config.getDoneFlag().getDirectory();
		if (!doneFlagDirectory.endsWith("/")) {
			doneFlagDirectory += "/";
		}
		// The file name is fixed and sits in the same directory as the done flag.
		String lastIbTimeStampFilePath = doneFlagDirectory + "lastIBTimeStamp";
		Logger.log(LogLevel.DEBUG, "lastIbTimeStampFilePath : ", lastIbTimeStampFilePath);
		FileSystem fs = FileSystem.get(conf);
		// The path goes through URI and Path and is opened on the file system of the job
		// configuration.
		BufferedReader br = new BufferedReader(new InputStreamReader(fs.open(new Path(new URI(lastIbTimeStampFilePath)))));
	    // Only the first line is used, with whitespace trimmed; on an empty file readLine returns
	    // null and trim throws NullPointerException.
	    String lastIBTimestamp = br.readLine().trim();
	    Logger.log(LogLevel.DEBUG, "lastIBTimestamp : ",lastIBTimestamp);
	    br.close();
	    return lastIBTimestamp;
	}
	
	/**
	 * Load iB files.
	 *
	 * @param inputDir the input dir
	 * @param job the job
	 * @param config the config
	 * @throws Exception the exception
	 */
	private static void loadIBFiles(String inputDir, Job job, Config config) throws Exception {
		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();
		// The bin timestamp comes from the input dir and the bin interval; it is used only when
		// some IB file is non-static.
		int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir, binInterval, job.getConfiguration());
		
		boolean loggingEnabled = false;
		if(config.isLoggingEnabled() != null){
			loggingEnabled = config.isLoggingEnabled();
		}
		
		// Prorating is on by default, and the config states it in negated form as noProrating,
		// hence the inversion.
		boolean proratingEnabled = true;
		if(config.isNoProrating() != null){
			proratingEnabled = !config.isNoProrating();
		}
		
		job.getConfiguration().setBoolean("mapred.proratingEnabled",proratingEnabled);
		job.getConfiguration().setBoolean("mapred.loggingEnabled",loggingEnabled);
		
		// Region handling is on by default; the flag also decides below whether a region IB path
		// is set.
		boolean regionEnabled = true;
		if(config.isRegionEnabled() != null){
			regionEnabled = config.isRegionEnabled();
		}
		job.getConfiguration().setBoolean("mapred.regionEnabled",regionEnabled);
		
		// Both timestamps are filled in lazily by the first file that needs them and then reused,
		// so the done file and the lastIBTimeStamp file are each read at most once. Meib, Mvib,
		// MiibL3, Pib, InterfaceSampling and Mcib are dereferenced without null checks, so the
		// config must contain each of them.
		int IBTimestamp = UNINITIALISED;
		String lastIBTimeStamp = null;
		URI meibFile = null;
		if (! config.getMeib().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				meibFile = TimeStampHandler.getBinTimeFile(config.getMeib().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		// Fallback for a static file or a missing done file: the name becomes filename plus "."
		// plus the last timestamp, e.g. "/ib/meib" with "1400" gives "/ib/meib.1400".
		if ( config.getMeib().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			meibFile = new URI(config.getMeib().getFilename() + "." + lastIBTimeStamp);
		}
		URI mvibFile = null;
		if (! config.getMvib().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				mvibFile = TimeStampHandler.getBinTimeFile(config.getMvib().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		if (config.getMvib().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			mvibFile = new URI(config.getMvib().getFilename() + "." + lastIBTimeStamp);
		}
		
		// The binary flag is copied into the job configuration under its own key for Mvib, and
		// below for MiibL3.
		if (config.getMvib().isIsBinary()) {
			job.getConfiguration().setBoolean("MvibBinary", true);
		} else {
			job.getConfiguration().setBoolean("MvibBinary", false);
		}
		
		// A missing or zero size falls back to 10000; the log line reads the value back from the
		// configuration.
		if (config.getMatMapSize() != null && config.getMatMapSize() != 0) {
			job.getConfiguration().setInt("matMapSize", config.getMatMapSize());
		} else {
			job.getConfiguration().setInt("matMapSize", 10000);
		}
		Logger.log(LogLevel.NOTICE, "Link Map size(suggested is 10k) : ", job.getConfiguration().getInt("matMapSize", 10000));
		
		// Same rule as the link map size, with a default of 200000.
		if (config.getP2PMapSize() != null && config.getP2PMapSize() != 0) {
			job.getConfiguration().setInt("p2pMapSize", config.getP2PMapSize());
		} else {
			job.getConfiguration().setInt("p2pMapSize", 200000);
		}
		Logger.log(LogLevel.NOTICE, "Parent Map size(suggested is 2 lac) : ", job.getConfiguration().getInt("p2pMapSize", 200000));
		
		URI miibFile = null;
		if (! config.getMiibL3().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				miibFile = TimeStampHandler.getBinTimeFile(config.getMiibL3().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		if (config.getMiibL3().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			miibFile = new URI(config.getMiibL3().getFilename() + "." + lastIBTimeStamp);
		}
		if (config.getMiibL3().isIsBinary()) {
			job.getConfiguration().setBoolean("MiibBinary", true);
		} else {
			job.getConfiguration().setBoolean("MiibBinary", false);
		}
		
		URI pibFile = null;
		String pibFileName = config.getPib().getFilename();
		
		if (! config.getPib().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				pibFile = TimeStampHandler.getBinTimeFile(pibFileName, IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		if (config.getPib().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			pibFile = new URI(pibFileName + "." + lastIBTimeStamp);
		}
		
		// A missing version defaults to 3; any value other than 1, 2 or 3 is only logged, leaving
		// pibversion unset.
		if (config.getPib().getVersion() == null) {
			job.getConfiguration().setInt("pibversion", 3);
		} else {
			if (config.getPib().getVersion() == 3 || config.getPib().getVersion() == 1 || config.getPib().getVersion() == 2) {
				job.getConfiguration().setInt("pibversion", (int) config.getPib().getVersion());
			} else {
				Logger.log(LogLevel.NOTICE, "Pib version : " + config.getPib().getVersion() + " is not valid");
			}
		}
		// Null maps to 0, and 0 or 1 are kept. 2 is logged as an error and replaced by 0; any
		// other value is only logged, leaving the key unset.
		if (config.getPib().getAnnotationApproach() == null) {
			job.getConfiguration().setInt("pibAnnotationApproach", 0);
			Logger.log(LogLevel.NOTICE, "Pib Annotation Approach : 0");
		} else if (config.getPib().getAnnotationApproach() == 0 || config.getPib().getAnnotationApproach() == 1) {
			job.getConfiguration().setInt("pibAnnotationApproach", (int) config.getPib().getAnnotationApproach());
			Logger.log(LogLevel.NOTICE, "Pib Annotation Approach : " + config.getPib().getAnnotationApproach());
		} else {
			if (config.getPib().getAnnotationApproach() == 2) {
				Logger.log(LogLevel.ERROR, "Pib Annotation Approach : Proration is Deprecated now. So using Bucketing ");
				job.getConfiguration().setInt("pibAnnotationApproach", 0);
			} else {
				Logger.log(LogLevel.NOTICE, "Pib Annotation Approach : " + config.getPib().getAnnotationApproach() + " is not valid");
			}
		}
		URI routeridFile = null;
		if (config.getRouterIdMap() != null) {
			// Without a configured routerIdMap, a fixed default path is used.
			routeridFile = new URI(config.getRouterIdMap().getFilename());
		} else {
			routeridFile = new URI("/data/_NetreflexMplscubes/RouterNameToID/routertoidmap");
		}
		URI routSamplingFile = null;
		// Router sampling has no default path, so routSamplingFile stays null when the config
		// omits it.
		if (config.getRouterSampling() != null) {
			routSamplingFile = new URI(config.getRouterSampling().getFilename());
		}
		
		URI interfaceSamplingfile  = null;
		
		if (! config.getInterfaceSampling().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				interfaceSamplingfile = TimeStampHandler.getBinTimeFile(config.getInterfaceSampling().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		if (config.getInterfaceSampling().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			String filepath = config.getInterfaceSampling().getFilename() + "." + lastIBTimeStamp; 
			// Only this fallback checks that the file exists; the other timestamped names are
			// built without a check.
			FileSystem fs = FileSystem.get(job.getConfiguration());
			Path path = new Path(filepath);
			// fall back to the undated file when no timestamped copy exists
			if (fs.exists(path)) {
				interfaceSamplingfile = new URI(filepath);
			} else {
				interfaceSamplingfile = new URI(config.getInterfaceSampling().getFilename());
			}
		}
		
		URI vpnidFile = null;
		
		// A fixed default path applies when no VPN id map is configured; the COS map and the
		// bit-miles map below follow the same rule.
		if (config.getVpnIdMap() != null) {
			vpnidFile = new URI(config.getVpnIdMap().getFilename());
		} else {
			vpnidFile = new URI("/data/_NetreflexMplscubes/VpnIdToName/vpnidtonamemap");
		}
		
		// The region IB key is set only when region handling is on; otherwise Configuration.get
		// returns null for it in the log line at the end.
		if(regionEnabled) {
			URI regionIb = null;
			if (config.getRegionIb() != null) {
				regionIb = new URI(config.getRegionIb().getFilename());
			} else {
				regionIb = new URI("/data/_NetreflexMplscubes/RegionIb/regionib");
			}
			job.getConfiguration().set(IbFileList.REGION_IB.getKey(), regionIb.getPath());
		}
		URI mcibFile = null;
		if (! config.getMcib().isIsStatic()) {
			if (IBTimestamp == UNINITIALISED) {
				IBTimestamp = getIBTimestamp(binTimeStamp, mapReloadInterval, job, config);
			}
			if (IBTimestamp != NO_DONE_FILE_FOUND) {
				mcibFile =  TimeStampHandler.getBinTimeFile(config.getMcib().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
			}
		}
		if (config.getMcib().isIsStatic() || IBTimestamp == NO_DONE_FILE_FOUND) {
			if (lastIBTimeStamp == null) {
				lastIBTimeStamp = getLastIBTimeStamp(config, job.getConfiguration());
			}
			mcibFile = new URI(config.getMcib().getFilename() + "." + lastIBTimeStamp);
		}
		
		URI cosidFile = null;
		if (config.getCosidmap() != null) {
			cosidFile = new URI(config.getCosidmap().getFilename());
		} else {
			cosidFile = new URI("/data/_NetreflexMplscubes/CosNameToID/costoidmap");
		}
		
		URI bitMilesIb = null;
			
		if (config.getBitmilesmap() != null) {
			bitMilesIb = new URI(config.getBitmilesmap().getFilename());
		} else {
			bitMilesIb = new URI("/data/_NetreflexMplscubes/BitMilesIb/bitmilesib");
		}
		// The logged RETimStamp is IBTimestamp, which stays 0 when every timestamped IB file is
		// static.
		Logger.log(LogLevel.NOTICE, "bininterval = " + binInterval + " , " + "mapReloadInterval = " + mapReloadInterval + " , " + "RETimStamp = "
				+ IBTimestamp + "\t regionEnabled :" + regionEnabled + "\t loggingEnabled " + loggingEnabled + "\t proratingEnabled " + proratingEnabled);
		
		job.getConfiguration().set(IbFileList.MEIB.getKey(), meibFile.getPath());
		job.getConfiguration().set(IbFileList.MVIB.getKey(), mvibFile.getPath());
		job.getConfiguration().set(IbFileList.MIIB.getKey(), miibFile.getPath());
		job.getConfiguration().set(IbFileList.ROUTER_NAME_ID.getKey(), routeridFile.getPath());
		job.getConfiguration().set(IbFileList.ROUTER_SAMPLING.getKey(), routSamplingFile.getPath());
		job.getConfiguration().set(IbFileList.VPN_NAME_ID.getKey(), vpnidFile.getPath());
		job.getConfiguration().set(IbFileList.MCIB.getKey(), mcibFile.getPath());
		job.getConfiguration().set(IbFileList.PIB.getKey(), pibFile.getPath());
		job.getConfiguration().set(IbFileList.INTERFACE_SAMPLING.getKey(), interfaceSamplingfile.getPath());
		job.getConfiguration().set(IbFileList.COS_NAME_ID.getKey(), cosidFile.getPath());
		job.getConfiguration().set(IbFileList.MILES_IB.getKey(), bitMilesIb.getPath());
		Logger.log(LogLevel.NOTICE, "IBS Path are : ", job.getConfiguration().get(IbFileList.MEIB.getKey()), "\t", job.getConfiguration().get(IbFileList.MVIB.getKey()), "\t",
				job.getConfiguration().get(IbFileList.MIIB.getKey()), "\t", job.getConfiguration().get(IbFileList.ROUTER_NAME_ID.getKey()), "\t",
				job.getConfiguration().get(IbFileList.ROUTER_SAMPLING.getKey()), "\t", job.getConfiguration().get(IbFileList.VPN_NAME_ID.getKey()), "\t",
				job.getConfiguration().get(IbFileList.REGION_IB.getKey()), "\t", job.getConfiguration().get(IbFileList.MCIB.getKey()), "\t",
				job.getConfiguration().get(IbFileList.PIB.getKey()), "\t", job.getConfiguration().get(IbFileList.INTERFACE_SAMPLING.getKey()), "\t",
				job.getConfiguration().get(IbFileList.COS_NAME_ID.getKey()), "\t", job.getConfiguration().get(IbFileList.MILES_IB.getKey()), "\t");
		
	}
		
}
