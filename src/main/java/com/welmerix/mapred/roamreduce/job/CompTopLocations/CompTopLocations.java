/*
 * Driver for a job that groups data and voice cell records by company before reduction. It reads
 * the JAXB config and sets the cube name, log level and binary-input flag in the job
 * configuration. It wires this package's Mapper, CompTopLocationsPartitioner, GroupingComparator
 * and CompTopLocationsReducer, with four reduce tasks. The config's binary flags choose
 * sequence-file or text formats, and every argument after the output directory becomes an input
 * path.
 */
package com.welmerix.mapred.roamreduce.job.CompTopLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.CompTopLocationsPartitioner;
import com.welmerix.mapred.roamreduce.reduce.CompTopLocationsReducer;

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

public class CompTopLocations {
    public static void main(String[] args) throws Exception {
        Logger logger = new Logger(CompTopLocations.class);
        
        // Fewer than three arguments ends the process with status 2.
        if (args.length < 3) {
            logger.log(LogLevel.ERROR,
                       "Usage: TopSubLocations <config.xml> <out> <in_subs>");
            System.exit(2);
        }
        
    	// Set input argument number and boolean for binaryInput from Config
        int argc = 0;
        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        
        // args[0] is the config file and args[1] the output directory; argc then points at the
        // first input path.
        Config config =(Config) unmarshaller.unmarshal(new File(args[argc++]));
 
		boolean isBinaryInput = config.isBinaryInput();
		boolean isBinaryOutput = config.isBinaryOutput();
		
		// Set output argument number for TopSubLocations
		String outputDir = args[argc++];
        
        //Configure Hadoop job
        Configuration conf = new Configuration();
        Job job = new Job(conf, "CompTopLocations");

        job.getConfiguration().set
            ("com.welmerix.mapred.cubename", 
             "com.welmerix.mapred.roamreduce.cube.CubeName");
        
        
        String logLevel = config.getLogLevel();
		if (logLevel != null) {
			job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
		}
		
		// The Mapper reads this flag to choose between cast DimensionSet/MeasureSet pairs and
		// tab-separated text lines; it defaults to true when the flag is absent.
		job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
		
		
		// Profiling is switched off, so the hprof parameters and task ranges take effect only if
		// mapred.task.profile is set to true.
		job.getConfiguration().setBoolean("mapred.task.profile", false);
		job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
		job.getConfiguration().set("mapred.task.profile.maps", "0");
		job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

		
		
        job.setJarByClass(CompTopLocations.class);
        job.setMapperClass(Mapper.class);
        job.setPartitionerClass(CompTopLocationsPartitioner.class);
        // Reduce calls are grouped by the key's first string dimension only, so keys that differ
        // in other fields, such as tonnage, still reach one reduce call when that string matches.
        job.setGroupingComparatorClass(GroupingComparator.class);
        job.setReducerClass(CompTopLocationsReducer.class);
        
        // The number of reduce tasks is fixed at four, whatever the input size.
        job.setNumReduceTasks(4);
        
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);
        
        if (isBinaryOutput) {
            job.setOutputFormatClass(SequenceFileOutputFormat.class);
            SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        } else {
            FileOutputFormat.setOutputPath(job, new Path(outputDir));
        }
        
        // The Mapper picks the record kind from "dataCell" or "voiceCell" in each input path, so
        // each path needs one of these names.
        if (isBinaryInput) {
            job.setInputFormatClass(SequenceFileInputFormat.class);
            for (; argc < args.length; argc++) {
                SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
            }
        } else {
            for (; argc < args.length; argc++) {
                FileInputFormat.addInputPath(job, new Path(args[argc]));
            }
        }

       boolean status = job.waitForCompletion(true);
        System.exit(status ? 0 : 1);
    }
}
