/*
 * Configures and submits one Hadoop MapReduce job that reads sequence files of cube records and
 * writes DimensionSet/MeasureSet pairs as sequence files. main reads its arguments in a fixed
 * order: the JAXB config file, the output directory, an optional count followed by that many
 * name/value configuration pairs, and then the input paths. Rule and lookup file locations come
 * from the config or fall back to fixed paths, and only their path parts go into the job
 * configuration under IbFileList keys. The job runs with twelve reducers and BizRulesPartitioner,
 * and the process exit code reports whether it succeeded.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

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
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class BizRulesJobCubes {
	
	static Logger Logger = new Logger(BizRulesJobCubes.class);
	
	public static void main(String[] args) throws Exception {
		
		// Three arguments is the minimum; exit code 2 marks a usage error, apart from a failed
		// job, which exits with 1.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: BizRulesJobCubes <config.xml> <out> " +
					"[Optional : num of configurable mapred parameters] " +
					"[Optional :key val pairs of map red pairs] <in> [<in files> ...]");
			System.exit(2);
		}

		// argc is the cursor into args; each stage consumes its own arguments and leaves argc at
		// the next one, so the order of the blocks below matters.
		int argc = 0;
		Configuration conf = new Configuration();
		Job job = new Job(conf,"BizRulesJobCubes");
		// Create a new JAXBContext
		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
		String outputDir = args[argc++];
		String logLevel = config.getLogLevel();
		Logger.log(LogLevel.NOTICE, "Output dir "+outputDir+"\t LogLevel"+logLevel);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		if(logLevel != null)
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		
		//Set configurable args
		try{
			// If this argument is not a number, parseInt throws before argc advances, so it is
			// kept as the first input path; e.g. args config out 2 a 1 b 2 in sets a=1 and b=2,
			// and the inputs start at in.
			int num_of_parameters=Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE, num_of_parameters,"  configurable parameters pairs specified");
			argc++;
			for(int i=0;i<num_of_parameters;i++)
			{	
				String parameterName=args[argc++];
				String parameterVal=args[argc++];
				job.getConfiguration().set(parameterName,parameterVal);
				Logger.log(LogLevel.NOTICE, parameterName,parameterVal);
			}
		}catch(Exception e){
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}	

		job.setJarByClass(BizRulesJobCubes.class);
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(BBCombiner.class);		
		job.setReducerClass(BBReducer.class);
		// Twelve reducers: BizRulesPartitioner keeps partition 0 for logging stats and spreads the
		// hashed cubes over the other eleven.
		job.setNumReduceTasks(12);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class);
		job.setMapOutputValueClass(MeasureSet.class);
		job.setPartitionerClass(BizRulesPartitioner.class);
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);

		URI ruleEntityNameToASPriFile = null;
		
		// Each rule or lookup file uses its config entry when present, else a fixed default
		// location.
		if (config.getEntityPRIRulesPath() != null) {
			ruleEntityNameToASPriFile = new URI(config.getEntityPRIRulesPath().getFilename());
		} else {
			ruleEntityNameToASPriFile = new URI("/data/_BizreflexCubes/Rubix_Rules/entitynametoasprirule_bizreflex");
		}
		
		URI switchRulesFile = null;
		if(config.getSwitchRulesPath() != null) {
			switchRulesFile = new URI(config.getSwitchRulesPath().getFilename());
		} else {
			switchRulesFile = new URI("/data/_BizreflexCubes/Switch_Rules/switchrule_bizreflex");
		}
		
		URI routertoid = null;
		if(config.getRoutertoid() != null) {
			routertoid = new URI(config.getRoutertoid().getFilename());
		} else {
			routertoid = new URI("/data/_BizreflexCubes/RouterNameToID/routertoidmap");
		}

		URI poptoid = null;
		if(config.getPopToIdPath() != null) {
			poptoid = new URI(config.getPopToIdPath().getFilename());
		} else {
			poptoid = new URI("/data/_BizreflexCubes/PopToID/popToIdMap");
		}
		URI ruleASProspoectFile = null;
		if (config.getAsProspectRulesPath() != null) {
			ruleASProspoectFile = new URI(config.getAsProspectRulesPath().getFilename());
		} else {
			ruleASProspoectFile = new URI("/data/_BizreflexCubes/Rubix_Rules/asprospectrule_bizreflex");
		}
	
		URI ruleASBlackListFile = null;
		if (config.getAsBlackListRulesPath() != null) {
			ruleASBlackListFile = new URI(config.getAsBlackListRulesPath().getFilename());
		} else {
			ruleASBlackListFile = new URI("/data/_BizreflexCubes/Rubix_Rules/asblacklistrule_bizreflex");
		}	
		
		// The pop definition and distance files have no default, so the config must supply them.
		URI popDefFile = new URI(config.getPopDefination().getFilename());
		URI popDistanceUri = new URI(config.getPopDistance().getFilename());
				
		Logger.log(LogLevel.NOTICE, "IB FILES : " + routertoid + " , " + poptoid + " , " + ruleEntityNameToASPriFile + " , " +
				ruleASProspoectFile + " , " + ruleASBlackListFile + " , " + popDefFile + " , " + popDistanceUri + " , " +
				switchRulesFile);
		
		job.getConfiguration().set(IbFileList.ROUTER_NAME_ID.getKey(), routertoid.getPath());
		job.getConfiguration().set(IbFileList.POP_NAME_ID.getKey(), poptoid.getPath());
		job.getConfiguration().set(IbFileList.NEIGHBOUR_ENTITY_RULE.getKey(), ruleEntityNameToASPriFile.getPath());
		job.getConfiguration().set(IbFileList.PROSPECT_AS_RULE.getKey(), ruleASProspoectFile.getPath());			
		job.getConfiguration().set(IbFileList.BLACKLIST_AS_RULE.getKey(), ruleASBlackListFile.getPath());
		job.getConfiguration().set(IbFileList.POP_DEFINATION.getKey(), popDefFile.getPath());	
		job.getConfiguration().set(IbFileList.POP_DISTANCE.getKey(), popDistanceUri.getPath());
		job.getConfiguration().set(IbFileList.SWITCH_RULES.getKey(), switchRulesFile.getPath());
		
		boolean useGSeqFileReader = false;
		// A missing flag in the config, a null Boolean, counts as false.
		if(config.isUseGSeqFileReader() != null) {
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		
		
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ",  useGSeqFileReader); 
		
		if(useGSeqFileReader) {
			job.setInputFormatClass(GSequenceFileInputFormat.class);
			
			// Every argument left after argc is an input path for whichever input format was
			// chosen.
			for (; argc < args.length; argc++) {
				GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		} else {
			job.setInputFormatClass(SequenceFileInputFormat.class);
			
			for (; argc < args.length; argc++) {
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}	
		}
		
		// Blocks until the job ends while printing progress; the exit code is 0 on success and 1
		// on failure.
		boolean status = job.waitForCompletion(true);
		System.exit(status ? 0 : 1);
	}
}
