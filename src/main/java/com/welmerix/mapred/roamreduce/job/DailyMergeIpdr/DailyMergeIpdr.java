/*
 * Runs a Hadoop job that reads dimension and measure records from one or more input paths, turns
 * them into DimensionSet and MeasureSet pairs in Mapper, and combines records that share a key
 * with the common Reducer. The XML config is unmarshalled with JAXB and picks sequence-file or
 * text formats for input and output, plus an optional log level. These settings reach the tasks
 * through the job configuration. The process exits with 0 when the job succeeds and 1 otherwise.
 */
package com.welmerix.mapred.roamreduce.job.DailyMergeIpdr;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.roamreduce.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class DailyMergeIpdr {
  public static void main(String[] args) throws Exception {
    Logger logger = new Logger(DailyMergeIpdr.class);

    // The config path, the output directory and at least one input path are required, and every
    // argument after the output directory is added as an input path.
    if (args.length < 3) {
      logger.log(LogLevel.ERROR, "Usage: DailyMergeIpdr <config.xml> <out> <in_Sub> <in_Sub>");
      System.exit(2);
    }

    // argc walks the arguments in order: the config file, then the output directory, then the
    // inputs.
    int argc =0;
    JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
    Unmarshaller unmarshaller = jc.createUnmarshaller();
    Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));

    boolean isBinaryInput = config.isBinaryInput();
    boolean isBinaryOutput = config.isBinaryOutput();

    String outputDir = args[argc++];

    Configuration conf = new Configuration();
    Job job = new Job(conf, "DailyMergeIpdr");

    job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
    String logLevel = config.getLogLevel();
    if (logLevel != null) {
      job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
    }
    // The mapper reads this flag in setup to decide whether records arrive as typed objects or as
    // text lines to parse.
    job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
    
    // Profiling is switched off here, so the parameters and task ranges below only take effect
    // once this flag is set to true.
    job.getConfiguration().setBoolean("mapred.task.profile", false);
    job.getConfiguration().set("mapred.task.profile.params","-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
    job.getConfiguration().set("mapred.task.profile.maps","0");
    job.getConfiguration().set("mapred.task.profile.reduces","0-3");

    job.setJarByClass(DailyMergeIpdr.class);
    job.setMapperClass(Mapper.class);
    job.setReducerClass(Reducer.class);

    job.setOutputKeyClass(DimensionSet.class);
    job.setOutputValueClass(MeasureSet.class);

    // Binary output writes sequence files, and otherwise the job keeps its default text output
    // format.
    if (isBinaryOutput) {
      job.setOutputFormatClass(SequenceFileOutputFormat.class);
      SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
    } else {
      FileOutputFormat.setOutputPath(job, new Path(outputDir));
    }

    // Input format and input paths follow the same binary flag that the mapper reads.
    if (isBinaryInput) {
      job.setInputFormatClass(SequenceFileInputFormat.class);
      while(argc < args.length) {
        SequenceFileInputFormat.addInputPath(job, new Path(args[argc++]));
      }
    } else {
      while(argc < args.length) {
        FileInputFormat.addInputPath(job, new Path(args[argc++]));
      }
    }

    // Passing true prints progress while this call blocks until the job finishes.
    boolean status = job.waitForCompletion(true);
    System.exit(status ? 0 : 1);
  }
}
