/*
 * Hadoop driver that reads a JAXB-mapped XML config from the first argument, takes the output
 * directory from the second and treats every further argument as an input path. Settings from the
 * config go into the job configuration for the tasks. The job then runs with this package's Mapper
 * and a single reducer. The process exits with 0 on success, 1 on job failure and 2 on a usage
 * error.
 */
package com.welmerix.mapred.ner.job.DummyDropDownJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.ner.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class DummyDropDownJob {
  public static void main(String[] args) throws Exception {

	Logger logger = new Logger(DummyDropDownJob.class);

    // At least one input path must follow the first two arguments; the file input format needs
    // one to split.
    if (args.length < 3) {
    	logger.log(LogLevel.ERROR, "Usage: DummyDropDownJob <config.xml> <outputDir> <inputPath> [<inputPath>...]");
      System.exit(2);
    }

    // Cursor over args; each read advances it, so the input-path loop starts right after the
    // output directory.
    int argc = 0;

  	JAXBContext jc = JAXBContext.newInstance(
  			Config.class.getPackage().getName());
  	Unmarshaller unmarshaller = jc.createUnmarshaller();
  	Config config = (Config)unmarshaller.unmarshal(new File(args[argc++]));

  	String outputDir = args[argc++];
  	boolean bBinaryInput = config.isBinaryInput();
  	boolean bBinaryOutput = config.isBinaryOutput();
  	String logLevel = config.getLogLevel();

  	logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t" + bBinaryInput + "\t" + logLevel);

    Configuration conf = new Configuration();
    Job job = new Job(conf, "DummyDropDownJob");
    
    //Other config
    (job.getConfiguration()).setBoolean("com.welmerix.binaryInput", bBinaryInput);

    (job.getConfiguration()).set("com.welmerix.mapred.cubename", "com.welmerix.mapred.ner.cube.CubeName");

    // The key is set only when the config names a level; the Mapper reads the same key and keeps
    // its own default otherwise.
    if (logLevel != null) {
      (job.getConfiguration()).set("com.welmerix.logging.logLevel", logLevel);
    }

    // One reduce task gathers all map output into a single output file.
    job.setNumReduceTasks(1);

    job.setJarByClass(DummyDropDownJob.class);
    // Resolves to the Mapper in this package, since no Hadoop Mapper is imported; the Reducer is
    // the common one imported above.
    job.setMapperClass(Mapper.class);
    job.setReducerClass(Reducer.class);
    
    // No separate map output classes are set, so Hadoop expects the mapper to emit exactly these
    // key and value types.
    job.setOutputKeyClass(DimensionSet.class);
    job.setOutputValueClass(MeasureSet.class);

    if (bBinaryOutput) {
        job.setOutputFormatClass(SequenceFileOutputFormat.class);
        SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
    }
    else {
        // With no format class set, the job uses Hadoop's default text output.
        FileOutputFormat.setOutputPath(job, new Path(outputDir));
    }

    for (; argc < args.length; argc++) {
        FileInputFormat.addInputPath(job, new Path(args[argc]));
    }

    boolean status = job.waitForCompletion(true);
    System.exit(status ? 0 : 1 );
  }
}
