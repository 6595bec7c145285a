/*
 * Builds and submits a single-reducer Hadoop job from command-line arguments and an XML config
 * unmarshalled with JAXB. Arguments are consumed strictly in order through the shared index argc:
 * config file, output directory, an optional count followed by that many name/value configuration
 * pairs, then input paths. Before submission, loadIBFiles uses the first input path to derive a
 * time bin and records three lookup file paths in the job configuration. The process exits with 0
 * when the job succeeds, 1 when it fails, and 2 when there are too few arguments.
 */
package com.welmerix.mapred.reflex.bizreflex.job.SibGenerate;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Combiner;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.JobConf;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class SibGenerate {

	static Logger Logger = new Logger( SibGenerate.class );

	
	public static void main(String[] args) throws Exception {
		
	

		// Three arguments is the minimum: config file, output directory and one input path. The
		// optional count and pairs sit between the output directory and the inputs.
		if (args.length < 3) {
			Logger.log(LogLevel.ERROR, "Usage: SibGenerate  <config.xml> <out> [num of configurable parameters] [key val pairs of map red pairs] <in> [<in files> ...]");
			System.exit(2);
		}

		int argc = 0;

		// Configuration parsing
		JobConf conf = new JobConf( SibGenerate.class );

		Job job = new Job(conf, "SibGenerator");

		JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// Each argc++ leaves argc on the next unread argument, so after the config file and output
		// directory are read it is 2.
		Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

		String outputDir = args[argc++];
	
		String netflowType = config.getNetflowType();
		String logLevel = config.getLogLevel();
		Logger.log(LogLevel.NOTICE, "Output dir "+outputDir+"\t NetFlowType"+netflowType+"\t LogLevel"+logLevel+"\t localas "+config.getLocalas());

		
		job.getConfiguration().set("com.welmerix.netflowType", netflowType);
		job.getConfiguration().set("com.welmerix.mapred.cubename" , "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
		// With one reduce task, SibReducer's map accumulates every key of the job, so its cleanup
		// writes the whole router/interface list into a single output file.
		job.getConfiguration().set("mapred.reduce.tasks", "1");
		job.getConfiguration().set("mapred.defaultas", config.getLocalas());

		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel",logLevel);
		}

		String parameterName = null;
		String parameterVal = null;

		try {

			// If args[argc] is not a number, parseInt throws before argc is advanced, so the catch
			// below leaves that argument to be read as the first input path; e.g. "SibGenerate
			// c.xml out /in" treats /in as an input.
			int num_of_parameters = Integer.parseInt(args[argc]);
			Logger.log(LogLevel.NOTICE,num_of_parameters, "  configurable parameters pairs specified" );

			argc++;

			// Each pair consumes two arguments, so a count of 2 consumes four. The pairs are set
			// after the fixed properties above, so a pair naming one of them replaces it.
			for(int i = 0; i < num_of_parameters; i++) {

				parameterName = args[argc++];
				parameterVal = args[argc++];
				job.getConfiguration().set(parameterName,parameterVal); 

			}

		} catch(Exception e) {
			// Any exception in the block lands here, and the job continues with whatever pairs
			// were already set.
			Logger.log(LogLevel.NOTICE, " No configurable parameters specified");
		}
	
		job.setJarByClass(SibGenerate.class);
		job.setMapperClass(Mapper.class);
		job.setCombinerClass( Combiner.class );
		job.setReducerClass(SibReducer.class);

		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(LongWritable.class);
		job.setMapOutputKeyClass( DimensionSet.class );
		job.setMapOutputValueClass( MeasureSet.class );
	
		
		
		// argc is not advanced here, so the same path both fixes the time bin and is added as the
		// first input by the loops below.
		loadIBFiles( args[ argc ] , job , config );
		
		TextOutputFormat.setOutputPath(job , new Path(outputDir) );
		job.setOutputFormatClass( TextOutputFormat.class  );
		
					
		boolean useGSeqFileReader = false; // default
		
		// The config getter returns a Boolean that is null when the entry is absent, which keeps
		// the false default.
		if(config.isUseGSeqFileReader() != null) { // config entry may not be there
			
			useGSeqFileReader = config.isUseGSeqFileReader();
		}
		
		job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
		Logger.log(LogLevel.NOTICE,"useGSeqFileReader = ",useGSeqFileReader);
		
		if(useGSeqFileReader) {
			
			job.setInputFormatClass(com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat.class);
			
			// Every remaining argument from argc on becomes an input path.
			for (; argc < args.length; ++argc) {
				
				com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
	
		} 
		
		else {
			
			job.setInputFormatClass(SequenceFileInputFormat.class);
			
			for (; argc < args.length; ++argc) {
				
				SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
			}
		}

		
		// Blocks until the job ends, printing progress because of the true argument.
		boolean status = job.waitForCompletion( true );
		
		System.exit( status ? 0: 1 );
	}


	/**
	 * Derives a lookup-file timestamp and stores three file paths in the job configuration under
	 * IbFileList keys. The bin timestamp of the input directory is rounded down to a multiple of
	 * mapReloadInterval; e.g. bin 1000 with interval 300 gives 900, so every bin within one reload
	 * window passes the same timestamp. A zero interval throws ArithmeticException. A static entry
	 * is used by its name; otherwise TimeStampHandler picks the file for that timestamp.
	 */
	private static void loadIBFiles(String inputDir , Job job , Config config) throws Exception {

		int binInterval = config.getBinInterval();
		int mapReloadInterval = config.getMapReloadInterval();

		int binTimeStamp = TimeStampHandler.getBinTimeStamp(inputDir, binInterval, job.getConfiguration());
		int IBTimestamp = (binTimeStamp / mapReloadInterval) * mapReloadInterval;

		URI eibFile = null;		
			if(!config.getEib().isIsStatic()) {
				eibFile = TimeStampHandler.getBinTimeFile(config.getEib().getFilename(),IBTimestamp , mapReloadInterval, job.getConfiguration());							
			}
			else {
				eibFile = new URI(config.getEib().getFilename());
			}

			URI routeridFile = null;	
			// A missing router-to-id entry falls back to a fixed path. The eib and core-to-edge
			// entries have no such check and must be present.
			if(config.getRoutertoid() != null ) {
				if(!config.getRoutertoid().isIsStatic()) {
					routeridFile = TimeStampHandler.getBinTimeFile(config.getRoutertoid().getFilename(),IBTimestamp , mapReloadInterval, job.getConfiguration());							
				}
				else {
					routeridFile = new URI(config.getRoutertoid().getFilename());
				}
			}else{
				routeridFile = new URI("/data/_BizreflexCubes/RouterNameToID/routertoidmap");
			}

			URI core2edge = null;	
			if(!config.getCore2Edge().isIsStatic()) {
				core2edge = TimeStampHandler.getBinTimeFile(config.getCore2Edge().getFilename(),IBTimestamp , mapReloadInterval, job.getConfiguration());							
			}
			else {
				core2edge = new URI(config.getCore2Edge().getFilename());
			}

			// Only URI.getPath() is stored, so any scheme or host in a configured filename is
			// dropped.
			job.getConfiguration().set(IbFileList.EIB.getKey(), eibFile.getPath());
			job.getConfiguration().set(IbFileList.NAMEID.getKey(), routeridFile.getPath());
			job.getConfiguration().set(IbFileList.CORETOEDGE.getKey(), core2edge.getPath());


			
	}
}
