/*
 * Configures and runs one Hadoop MapReduce job that reads sequence files into
 * DimensionSet/MeasureSet cubes, then may build a binary gleaning file from the job's output. main
 * reads an XML Config and the command-line arguments into the job configuration, and calls
 * loadIBFiles to resolve the paths of the IB side files from the time bin of the first input path.
 * Static fields carry state between steps: loadIBFiles may clear WHITE_LIST_ENABLE, and main sets
 * numGleaningPartitions, which createBinaryGleaning and its file filter read after the job has
 * finished.
 */
package com.welmerix.mapred.reflex.bizreflex.job.MasterJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.annotation.BRAnnotatedRecordFields;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.common.LoggingReducer;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.partition.MasterPartitioner;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.GleaningHandleV6;
import com.welmerix.mapred.reflex.common.annotation.SibAnnotation;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class MasterCubes {
	static Logger Logger = new Logger(MasterCubes.class);
	static final String gleaningFileName = new String("gleaning");
	/**
	 * Defaults to 1; main forces it back to 1 whenever the gleaning is not binary, and the
	 * part-file filter in createBinaryGleaning reads it.
	 */
	static int numGleaningPartitions = 1;
	/**
	 * Set to false by loadIBFiles when the white-list file is absent; checked at the end of
	 * loadIBFiles to decide whether the white-list path is published.
	 */
	static boolean WHITE_LIST_ENABLE = true;
	public static boolean isWHITE_LIST_ENABLE() {
		return WHITE_LIST_ENABLE;
	}
	public static void setWHITE_LIST_ENABLE(boolean wHITE_LIST_ENABLE) {
		WHITE_LIST_ENABLE = wHITE_LIST_ENABLE;
	}

	static boolean isEibBinary = true;
	static boolean isGleaningBinary = false;
	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception {
		// Expected layout: args[0] config XML, args[1] output dir, then an optional count N
		// followed by N key/value pairs, then one or more input paths.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, 
					"Usage: MasterCubes <config.xml> <out> [Optional : num of configurable mapred parameters] [Optional : key val pairs of map red pairs] <in> [<in files> ...]");
			System.exit(2);
		}

		int argc = 0;

		Configuration conf = new Configuration();
		// Every later setting goes through job.getConfiguration(), since the Job works on its own
		// copy of conf.
		Job job = new Job(conf, "MasterCubes");

		// parsing and setting the paramaters from the given xml file
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		String outputDir = args[argc++];
		int binInterval = config.getBinInterval();
		String netflowType = config.getNetflowType();
		String logLevel = config.getLogLevel();
		// The config stores the negated flag, so noProrating=true becomes
		// mapred.proratingEnabled=false.
		boolean proratingEnabled = !config.isNoProrating();
		job.getConfiguration().setBoolean("mapred.proratingEnabled",proratingEnabled);
		boolean rollupCustomer = config.isRollUpCustomer();
		job.getConfiguration().setBoolean("com.welmerix.mapred.rollUpCustomer",rollupCustomer);
		boolean loggingEnabled = config.isLoggingEnabled();
		job.getConfiguration().setBoolean("mapred.loggingEnabled",loggingEnabled);
		boolean ipV6Enabled = false;
		// isIpV6Enabled returns a Boolean that may be null; the check avoids unboxing null and
		// keeps the false default.
		if (config.isIpV6Enabled() != null)
			ipV6Enabled = config.isIpV6Enabled();
		job.getConfiguration().setBoolean("mapred.isIpV6Enabled",ipV6Enabled);
		boolean disablePRI = config.isDisablePRI();
		job.getConfiguration().setBoolean("com.welmerix.mapred.disablePRI",disablePRI);
		String sampleType=config.getSampleType();
		if(sampleType!=null)
		{
			job.getConfiguration().set("com.welmerix.sampleType",sampleType);
		}
		Logger.log(LogLevel.NOTICE, "Output dir "+outputDir+"\t NetFlowType"+netflowType+"\t LogLevel"+logLevel+"\t proratingEnabled "+proratingEnabled+"\t rollupCustomer"+rollupCustomer+"\t disablePRI "+disablePRI+"\t loggingEnabled "+loggingEnabled);
		job.getConfiguration().setInt("com.welmerix.binInterval",binInterval);
		job.getConfiguration().set("com.welmerix.netflowType",netflowType);
		// Names the cube-name class by its full string rather than by a Class reference.
		job.getConfiguration().set("com.welmerix.mapred.cubename","com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		if(logLevel!=null)
			job.getConfiguration().set("com.welmerix.logging.logLevel",logLevel);
		
		// Profiling Settings
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		// Profiling is switched off on the line above, so these values only matter if a key/value
		// pair below turns mapred.task.profile on.
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps",  "0");
		job.getConfiguration().set("mapred.task.profile.reduces",  "0-3");
		
		try {
			// If args[2] is not a number, parseInt throws, argc is not advanced and the catch
			// treats that argument as the first input path. Example: "cfg.xml out 1
			// mapred.reduce.tasks 10 in1" sets one pair and leaves argc at 5. The pairs override
			// any key set above, but keys set later in main or in loadIBFiles override them.
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters,	"  configurable parameters pairs specified");
			argc++;
			for (int i = 0; i < num_of_parameters; i++) {
				String parameterName = args[argc++];
				String parameterVal = args[argc++];
				job.getConfiguration().set(parameterName, parameterVal);
			}
		} catch (Exception e) {
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}

		job.setJarByClass(MasterCubes.class);
		// Mapper here is the class of that simple name in this package, not imported from Hadoop.
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(MasterCombiner.class);
		
		job.setReducerClass(LoggingReducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);


		

		job.setPartitionerClass(MasterPartitioner.class);
	//procedure for loading IB flies
		loadIBFiles(args[argc], job,config);
		
		// The EIB binary flag is stored under the key mapred.eibAsibText.
		isEibBinary = config.getEib().isIsBinary(); 
		job.getConfiguration().setBoolean("mapred.eibAsibText", isEibBinary);
		Logger.log(LogLevel.NOTICE, "Eib binary parameter set as ", isEibBinary);
		// With no int section in the config, gleaning is text and numGleaningPartitions keeps its
		// current value.
		if(config.getInt() != null){
			isGleaningBinary = config.getInt().isIsBinary(); 
			numGleaningPartitions = config.getInt().getNumGleaningPartitions();
		} else
			isGleaningBinary = false;
		job.getConfiguration().setBoolean("gleaningBinary", isGleaningBinary);
		Logger.log(LogLevel.NOTICE, "Gleaning binary parameter set as ", isGleaningBinary);
		if(!isGleaningBinary)
			numGleaningPartitions = 1 ;
		job.getConfiguration().setInt("numGleaningPartitions", numGleaningPartitions);
		Logger.log(LogLevel.NOTICE, "numGleaningPartitions = ", numGleaningPartitions);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
	
		boolean useGSeqFileReader = false;
		if(config.isUseGSeqFileReader() != null)
			useGSeqFileReader = config.isUseGSeqFileReader();
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", useGSeqFileReader);
		if(useGSeqFileReader){
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			// Every remaining argument after the optional pairs becomes an input path for the
			// chosen input format.
			for (; argc < args.length; argc++) {
				GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}
		else{
			job.setInputFormatClass(SequenceFileInputFormat.class);
			for (; argc < args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}
		
		// The gleaning step runs after the job returns, whatever its status; the exit code
		// reflects only the job result.
		boolean status = job.waitForCompletion(true);
		if(isGleaningBinary){
			Logger.log(LogLevel.NOTICE, " Start Gleaning creation process ");
			createBinaryGleaning(outputDir, job.getConfiguration(), ipV6Enabled, useGSeqFileReader);
			Logger.log(LogLevel.NOTICE, " Finished Gleaning creation process ");
		}
		System.exit(status ? 0 : 1);
	}

	/**
	 * Reads the SIB and name-to-id paths that loadIBFiles wrote into the job configuration, loads
	 * the job's output sequence files through GleaningHandleV6 and writes the result in binary
	 * form to <outputDir>/gleaning.
	 */
	private static void createBinaryGleaning(String outputDir, Configuration config, boolean ipV6Enabled, boolean useGSeqFileReader) throws Exception
	{
		GleaningHandleV6 gleaningHandle = new GleaningHandleV6(CubeName.GLEANING_SRC.getId(), CubeName.GLEANING_DST.getId(), CubeName.GLEANING_SRC_IPV6.getId(), CubeName.GLEANING_DST_IPV6.getId(), useGSeqFileReader);
		
		String sibfile = config.get(IbFileList.SIB.getKey());
		String nametoidfile = config.get(IbFileList.NAMEID.getKey());
		// The router-name map is a static field, assigned here before the SibAnnotation below is
		// built and initialised.
		SibAnnotation.routerIdMap = FileParser.parseNameID(new BufferedReader(new InputStreamReader(FileSystem.get(config).open(new Path(nametoidfile)))));
		SibAnnotation sibann = new SibAnnotation(BRAnnotatedRecordFields.DeDup, BRAnnotatedRecordFields.Direction, BRAnnotatedRecordFields.dropRsnCode);
		sibann.init(new BufferedReader(new InputStreamReader(FileSystem.get(config).open(new Path(new URI(sibfile))))), config.get("com.welmerix.logging.logLevel"),"");
		
		String file = new String(outputDir);
		// Adds a separator only if one is missing; "out" and "out/" both become "out/gleaning".
		if(file.charAt(file.length()-1) != '/')
			file+= '/';
		file += gleaningFileName;
		// Zero loads the whole output directory unfiltered; main never sets zero, because a
		// missing int section leaves the default of 1.
		if(numGleaningPartitions == 0)
			gleaningHandle.loadSequenceDir(outputDir, config, ipV6Enabled);
		else{
			// accept only part files whose two-digit suffix lies in [3, 3 + numGleaningPartitions)
			PathFilter filter = new PathFilter(){
				public boolean accept(Path path){
					int filePartitionNum = -1;
					try{
						// Takes the last two characters of the file name. Example: "part-r-00004"
						// gives 4, and with numGleaningPartitions=2 only suffixes 03 and 04 pass.
						// Names such as "_SUCCESS" end in letters, fail to parse and are rejected.
						filePartitionNum = Integer.parseInt((path.getName().substring(path.getName().length() - 2)));
					} catch(NumberFormatException e){
						return false;
					}
					if(filePartitionNum >= 3 && filePartitionNum < 3+numGleaningPartitions)
						return true;
					return false;
			       }
			};
			gleaningHandle.loadSequenceDir(outputDir, filter, config, ipV6Enabled);
		}
		// Creates the gleaning file at the path built above, using the file system from the job
		// configuration.
		DataOutputStream out = new DataOutputStream(FileSystem.get(config).create(new Path(file)));
		gleaningHandle.writeBinary(out);
		out.close();
	}
	

	/**
	 * Resolves one path per IB file type and stores each path under its IbFileList key in the job
	 * configuration. A static entry is used as written; a dynamic one is looked up by
	 * TimeStampHandler for the relevant time bin.
	 */
	private static void loadIBFiles(String inputDir, Job job, Config config) throws Exception {

		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();

		int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir,binInterval,
				job.getConfiguration());  
		// Rounds the bin time down to a multiple of mapReloadInterval; with binTimeStamp 1000 and
		// interval 300 this gives 900. A zero interval throws ArithmeticException.
		int IBTimestamp = (binTimeStamp/mapReloadInterval)*mapReloadInterval;

		URI eibFile = null;
		if(!config.getEib().isIsStatic())
			eibFile = TimeStampHandler.getBinTimeFile(config.getEib().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			eibFile = new URI(config.getEib().getFilename());

		URI asibFile = null;
		if(!config.getAsib().isIsStatic())
			asibFile = TimeStampHandler.getBinTimeFile(config.getAsib().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			asibFile = new URI(config.getAsib().getFilename());

		URI sibFile = null;
		if(!config.getSib().isIsStatic())
			sibFile = TimeStampHandler.getBinTimeFile(config.getSib().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			sibFile = new URI(config.getSib().getFilename());

		URI intFile = null;
		if(config.getInt() != null){
			// Unlike the other IB files, the int file follows the exact bin, using binTimeStamp
			// and binInterval instead of the reload-rounded time.
			if(!config.getInt().isIsStatic())
				intFile = TimeStampHandler.getBinTimeFile(config.getInt().getFilename(), 
					binTimeStamp, binInterval, job.getConfiguration());
			else
				intFile = new URI(config.getInt().getFilename());
		}
		else
			intFile = TimeStampHandler.getBinTimeFile("/data/_BizreflexCubes/Gleaning/gleaning", 
				binTimeStamp, binInterval, job.getConfiguration());

		URI gleaningFile = null;
		if(!config.getGleaning().isIsStatic())
			gleaningFile = TimeStampHandler.getBinTimeFile(config.getGleaning().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			gleaningFile = new URI(config.getGleaning().getFilename());

		
		URI routeridFile = null;
		// A missing routertoid section falls back to this fixed path, which is not time-binned.
		if(config.getRoutertoid() != null){
			if(!config.getRoutertoid().isIsStatic())
				routeridFile = TimeStampHandler.getBinTimeFile(config.getRoutertoid().getFilename(), 
					IBTimestamp, mapReloadInterval, job.getConfiguration());
			else
				routeridFile = new URI(config.getRoutertoid().getFilename());
		}
		else
			routeridFile = new URI("/data/_BizreflexCubes/RouterNameToID/routertoidmap");

		URI aibFile = null;
		if(!config.getAib().isIsStatic())
			aibFile = TimeStampHandler.getBinTimeFile(config.getAib().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			aibFile = new URI(config.getAib().getFilename());

		URI popFile = null;
		if(!config.getPop().isIsStatic())
			popFile = TimeStampHandler.getBinTimeFile(config.getPop().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());
		else
			popFile = new URI(config.getPop().getFilename());

		URI routSamplingFile = null;
		if(!config.getRouterSampling().isIsStatic())
			routSamplingFile = TimeStampHandler.getBinTimeFile(config.getRouterSampling().getFilename(), 
				IBTimestamp, mapReloadInterval, job.getConfiguration());	
		else
			routSamplingFile = new URI(config.getRouterSampling().getFilename());
		URI whiteasFile = null ;
			// The white-list path is always static: either from the config or from this fixed
			// default.
			if(config.getWhiteasList()!=null)
				 whiteasFile = new URI(config.getWhiteasList().getFilename());
			else
				whiteasFile= new URI("/data/_BizreflexCubes/WhiteAsList/whiteaslist");
			Logger.log(LogLevel.ERROR, " White list path" +whiteasFile);
			
			FileSystem fs= FileSystem.get(job.getConfiguration());
			 // Only a missing file changes state here; when it exists WHITE_LIST_ENABLE keeps its
			 // prior value, true by default.
			 if(!fs.exists(new Path(whiteasFile.toString())))
			 { 
				 setWHITE_LIST_ENABLE(false);
				 job.getConfiguration().setBoolean("AslistEnable", false);
				 Logger.log(LogLevel.WARNING, " White list diasble");
			 }
			
		Logger.log(LogLevel.NOTICE,"IB FILES : " + eibFile + "\t" + intFile
				+ "\t" + asibFile + "\t" + sibFile + "\t" + gleaningFile + "\t" + routeridFile + "\t"
				+ aibFile + "\t" + popFile +"\t" +routSamplingFile+"\t"+"bininterval=" + 
				binInterval + "\t" + "mapReloadInterval=" + 
				mapReloadInterval + "\t" + "RETimStamp=" +IBTimestamp);

		// getPath drops any scheme and authority, so only the path part of each URI is stored.
		job.getConfiguration().set(IbFileList.EIB.getKey(), eibFile.getPath());
		job.getConfiguration().set(IbFileList.ASIB.getKey(), asibFile.getPath());
		job.getConfiguration().set(IbFileList.GLEANING_BIN.getKey(), intFile.getPath());
		job.getConfiguration().set(IbFileList.SIB.getKey(), sibFile.getPath());
		job.getConfiguration().set(IbFileList.GLEANING_TEXT.getKey(), gleaningFile.getPath());
		job.getConfiguration().set(IbFileList.ROUTER_SAMPLING.getKey(), routSamplingFile.getPath());
		job.getConfiguration().set(IbFileList.NAMEID.getKey(), routeridFile.getPath());
		job.getConfiguration().set(IbFileList.POP.getKey(), popFile.getPath());
		job.getConfiguration().set(IbFileList.AIB.getKey(), aibFile.getPath());
		// The white-list key and AslistEnable=true are written only when the file check above did
		// not disable the list.
		if(isWHITE_LIST_ENABLE()){// white list enable
		Logger.log(LogLevel.NOTICE," White list Enable" );
		job.getConfiguration().set(IbFileList.ASWHITELIST.getKey(),  whiteasFile.getPath());
		job.getConfiguration().setBoolean("AslistEnable", true);
		}

	}

}
