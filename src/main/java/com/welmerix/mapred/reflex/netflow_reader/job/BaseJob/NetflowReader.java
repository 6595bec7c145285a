/*
 * Configures and runs a Hadoop job that reads sequence-file netflow input and aggregates it
 * through the package's Mapper, the shared Combiner and Reducer over DimensionSet/MeasureSet
 * pairs. NetflowReader_Partitioner sends each cube to a fixed reducer. main parses options into
 * CommandLineValues and copies each supplied option into the configuration under the keys the
 * tasks read. It ships the sampling file and optional prefix files through the distributed cache
 * and adds inputs from the listed directories. The exit code is 0 when the job succeeds, 1 when it
 * fails and 2 on usage errors.
 */
package com.welmerix.mapred.reflex.netflow_reader.job.BaseJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;

import java.net.URI;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;

public class NetflowReader{
		
	static Logger Logger = new Logger(NetflowReader.class);  
	
	public static ArrayList<Integer> in_Interfaces_Lst= new ArrayList<Integer>();
	public static ArrayList<Integer> outInterfaces= new ArrayList<Integer>();
	
	public static void main(String[] args) throws Exception {

		// This only counts raw tokens, so two tokens pass even without the required options; the
		// parser checks below do the real validation.
		if( args.length <2){
			Logger.log(LogLevel.ERROR,"Usage: NeflowReader -d <output_directory> -samplingFile <router sampling file> <out> <in> [<in files> ...]");
			System.exit(2);
		}

		CommandLineValues cmdVals  = new CommandLineValues();
		CmdLineParser cliParser = new CmdLineParser(cmdVals);

		// A missing sampling file exits directly. Missing operands throw into the catch, so usage
		// is printed before exiting with 2, and any args4j parse error takes that same path.
		try {
			cliParser.parseArgument(args);
			Logger.log(LogLevel.DEBUG, "RouterSampling file "+ cmdVals.samplingfile);
			if(cmdVals.samplingfile==null ){
				Logger.log(LogLevel.ERROR,"RouterSampling file path is not provided");
				System.exit(2);
			}
			if(cmdVals.arguments.isEmpty()){
				Logger.log(LogLevel.ERROR,"No argument is given");
				throw new CmdLineException("No argument is given");
			}
		}catch(Exception e){
			cliParser.printUsage(System.err);
			System.err.println();
			System.exit(2);
		}

		Logger.log(LogLevel.NOTICE, "outputdirPath: "+ cmdVals.outdirPath + " inputInterfaces: "+cmdVals.inputInterface+" out Interfaces: "+ cmdVals.outInterface+" arguments "+cmdVals.arguments);

		int argc =0;
		Configuration conf = new Configuration ();
		Job job = new Job(conf, "Netflow_reader");

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.netreflex.config");
		jc.createUnmarshaller();
	
		// The first operand is the job's sequence-file output directory; argc then points at the
		// first input directory for the loop below.
		String  outputDir  = cmdVals.arguments.get(argc++);

		// Netflow type and log level are fixed here, not read from the options.
		String netflowType = "binaryCompact";
		String logLevel = "DEBUG";

		Logger.log(LogLevel.NOTICE,"Output dir " +outputDir  +
				"\t NetFlowType"+netflowType+
				"\t LogLevel"+logLevel);


		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
		job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.netflow_reader.cube.CubeName");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
		// Six reducers match the partitions 0 to 5 the partitioner returns, and each reducer picks
		// its summary file by its own task id.
		job.getConfiguration().setInt("mapred.reduce.tasks", 6);
		job.getConfiguration().setBoolean("mapred.map.tasks.speculative.execution", false);

		job.setJarByClass(NetflowReader.class);
		job.setMapperClass(Mapper.class);
		job.setCombinerClass(Combiner.class);		
		job.setReducerClass(Reducer.class);
		job.setOutputKeyClass(DimensionSet.class);
		job.setOutputValueClass(MeasureSet.class);
		job.setMapOutputKeyClass(DimensionSet.class) ;
		job.setMapOutputValueClass(MeasureSet.class);

		// setCliParameters skips null values, so options that are not given leave their keys unset
		// in the configuration.
		setCliParameters(job,"inputInterfaces",cmdVals.inputInterface);		
		setCliParameters(job,"outputInterfaces",cmdVals.outInterface);
		setCliParameters(job,"com.welmerix.list.of.routers",cmdVals.routerListString);
		setCliParameters(job,"netflow.ouput.directory",cmdVals.outdirPath);
		setCliParameters(job, "netflow.srcIp.Prefix", cmdVals.srcPrefix);
		setCliParameters(job, "netflow.dstIp.Prefix",cmdVals.dstPrefix);
		setCliParameters(job, "netflow.srcAs",cmdVals.srcAs);
		setCliParameters(job, "netflow.dstAs",cmdVals.dstAs);
		setCliParameters(job, "netflow.printFields",cmdVals.fieldsToPrint);

		
		// The boolean flags are always written, so tasks read an explicit true or false.
		if (cmdVals.printAll){
			job.getConfiguration().setBoolean("netflow.printall",true) ;
		}
		else
			job.getConfiguration().setBoolean("netflow.printall",false) ;
		
		Logger.log(LogLevel.NOTICE,"netflow.printFields :"+job.getConfiguration().get("netflow.printFields", "-") +"\t netflow.printall :" +  job.getConfiguration().getBoolean("netflow.printall", false));
		if(logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		job.getConfiguration().setBoolean("mapred.task.profile",false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.setPartitionerClass(NetflowReader_Partitioner.class);
		if(cmdVals.readFromFile)
			job.getConfiguration().setBoolean("netflow.readFromFile",true);
		else
			job.getConfiguration().setBoolean("netflow.readFromFile",false);
		
		if(cmdVals.disableProration)
			job.getConfiguration().setBoolean("netflow.disable.proration",true);
		else
			job.getConfiguration().setBoolean("netflow.disable.proration",false);
		
		// The sampling file is always cached. The prefix options are cached only when -f is given;
		// otherwise they reach the tasks only as configuration strings.
		URI routSamplingFile = new URI(cmdVals.samplingfile);
		DistributedCache.addCacheFile(routSamplingFile, job.getConfiguration());
	
		
		URI srcprefixFile = null;
		if(cmdVals.readFromFile && cmdVals.srcPrefix !=null){
			srcprefixFile  = new URI(cmdVals.srcPrefix);
			DistributedCache.addCacheFile(srcprefixFile,job.getConfiguration());
		}
		
		URI dstPrefixFile = null;
		if(cmdVals.readFromFile && cmdVals.dstPrefix !=null){
			dstPrefixFile = new URI(cmdVals.dstPrefix);
			DistributedCache.addCacheFile(dstPrefixFile, job.getConfiguration());
		}
		SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
		job.setOutputFormatClass(SequenceFileOutputFormat.class);
		job.setInputFormatClass(SequenceFileInputFormat.class);

		FileSystem fs = FileSystem.get(conf);
		// Each input operand is listed one level deep. Every entry, file or subdirectory, is added
		// as an input path built from its URI path part alone, so scheme and authority are
		// dropped; an empty directory adds nothing.
		for(;argc < cmdVals.arguments.size();argc++){
			Path  dir = new Path(cmdVals.arguments.get(argc)); 
			FileStatus [] stats = fs.listStatus(dir);
			for(FileStatus stat : stats)
			{
				if(stat.isDir())
					Logger.log(LogLevel.NOTICE, " dir: "+ stat.getPath().toUri().getPath());
				SequenceFileInputFormat.addInputPath(job, new Path(stat.getPath().toUri().getPath()));
			}
		}

		// Blocks until the job ends, printing progress, and turns the result into the exit code.
		boolean status = job.waitForCompletion(true);
		if( ! status){	System.exit(1);}
		System.exit(0);
	}

	/**
	 * Sets the key only for a non-null value, so an absent option leaves any existing value in
	 * place.
	 */
	public static void setCliParameters(Job job, String cliParam, String value){
		if(null!=value){
			job.getConfiguration().set(cliParam,value);
		}
	}

}
