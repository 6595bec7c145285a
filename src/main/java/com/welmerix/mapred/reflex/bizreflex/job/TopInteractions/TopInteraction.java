/*
 * Builds and submits the TopInteractions Hadoop job from an XML config and command-line paths,
 * then exits with the job's result. The config supplies the bin and aggregation intervals, the log
 * level, the top-AS file and the reader choice, and these are copied into the job configuration
 * for the tasks. Output goes to the second argument as sequence files of DimensionSet/MeasureSet
 * pairs, and every argument after it is an input path.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopInteractions;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.common.IbFileList;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class TopInteraction {
  static Logger Logger = new Logger(TopInteraction.class);
  public static void main(String[] args) throws Exception {
    // Needs at least the config file, the output directory and one input path; with fewer it exits
    // with status 2.
    if (args.length < 3) {
      Logger.log(LogLevel.ERROR, "Usage: TopInteractions <config.xml> <out> <in> [OutputFile ...]");
      System.exit(2);
    }
    
    // Cursor over args, consumed in order: config at 0, output at 1, then the input loop takes the
    // rest; for config.xml /out /in1 /in2 it adds /in1 and /in2.
    int argc = 0;
    // read the configuration file object.
    JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
    Unmarshaller unmarshaller = jc.createUnmarshaller();
    Config config = (Config)unmarshaller.unmarshal(new java.io.File(args[argc++]));

    // read the configuration file.
    String outputDir = args[argc++];
    int binInterval = config.getBinInterval();
    String logLevel = config.getLogLevel();

    Logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t" + binInterval + "\t" + logLevel);

    Configuration conf = new Configuration();
    int aggregationInterval = config.getBizAggregationInterval();
    @SuppressWarnings("deprecation")
	Job job = new Job(conf, "TopInteractions " + aggregationInterval);
    // Settings placed in the job configuration here travel with the job to its tasks; both
    // interval values come straight from the config.
    job.getConfiguration().setInt("com.welmerix.aggregationInterval", aggregationInterval);
    Logger.log(LogLevel.NOTICE," Accumlation Interval is  : "+aggregationInterval);
    job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
    job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");

    // only pass the log level on when one is configured
    if (logLevel != null) {
      job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
    }

    job.setJarByClass(TopInteraction.class);
    job.setMapperClass(Mapper.class);
    job.setReducerClass(TopIntReducer.class);

    job.setNumReduceTasks(12);  
    job.setOutputKeyClass(DimensionSet.class);
    job.setOutputValueClass(MeasureSet.class);
    // The combiner runs on map output before the shuffle, so it must emit the key and value types
    // the reducer accepts.
    job.setCombinerClass(TopIntCombiner.class);

    SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
    job.setOutputFormatClass(SequenceFileOutputFormat.class);

    URI asFile= null;
    if(config.getTopASPathFile() != null) {
      asFile = new URI(config.getTopASPathFile().getFilename());
    }
    else {
      // Default top-AS file when the config names none.
      asFile = new URI("/data/_BizreflexCubes/topASPath/topASInt");
    }

    FileSystem dfs = FileSystem.get(job.getConfiguration());
    // Only the path part of the URI is stored, so any scheme or host in the configured filename is
    // dropped.
    job.getConfiguration().set(IbFileList.TOPASFILE.getKey(), asFile.getPath());
    boolean useGSeqFileReader = false;
    // The config returns a Boolean that may be null; null leaves the reader off instead of failing
    // on unboxing.
    if(config.isUseGSeqFileReader()!=null){
    	useGSeqFileReader = config.isUseGSeqFileReader();
    }
    
    job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
    Logger.log(LogLevel.NOTICE,"useGSeqFileReader = ", useGSeqFileReader);
    // Both branches add the same remaining arguments as inputs; only the input format class
    // differs.
    if(useGSeqFileReader)
    {
        job.setInputFormatClass(GSequenceFileInputFormat.class);
    	for (; argc < args.length; argc++)
    	{
    		GSequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
    	}
    }
    else
    {
        job.setInputFormatClass(SequenceFileInputFormat.class);
    	for (; argc < args.length; argc++)
    	{
    		SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
    	}
    }
    
    boolean status = job.waitForCompletion(true);
    // Exit status is 0 on success and 1 on job failure.
    System.exit(status ? 0 : 1);
  }
}
