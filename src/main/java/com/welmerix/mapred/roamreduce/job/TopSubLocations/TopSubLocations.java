/*
 * Configures and runs the TopSubLocations MapReduce job. It reads a JAXB config file, passes the
 * input mode and log level to the tasks through the job configuration, and wires in the mapper,
 * partitioner, grouping comparator and reducer. The output directory and input paths come from the
 * command line. The process exits with the job's status.
 */
package com.welmerix.mapred.roamreduce.job.TopSubLocations;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.TopSubLocationsPartitioner;
import com.welmerix.mapred.roamreduce.reduce.TopSubLocationsReducer;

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

public class TopSubLocations { 
    public static void main(String[] args) throws Exception { 
        Logger logger = new Logger(TopSubLocations.class);
        // Exits with code 2 before the config file is opened.
        if (args.length < 3) { 
            logger.log(LogLevel.ERROR, "Usage: TopSubLocations <config.xml> <out> <in_subs>"); 
            System.exit(2); 
        }

        // Walks args in order: index 0 is the config, index 1 the output directory, and the rest
        // are inputs. For example, "c.xml out a b" reads inputs a and b.
        int argc = 0;
        
        // Load job configuration
        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        Config config = 
            (Config)unmarshaller.unmarshal(new File(args[argc++]));
        
        boolean isBinaryInput = config.isBinaryInput();
        boolean isBinaryOutput = config.isBinaryOutput();
       
        // Job configuration 
        String outputDir = args[argc++];

        Configuration conf = new Configuration();
        Job job = new Job(conf, "TopSubLocations"); 
        
        job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
        
        // Set the log level
        String logLevel = config.getLogLevel();
        // Set only when present; otherwise the Mapper keeps its logger's default level.
        if (logLevel != null) {
            job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }
        
        // Set isBinaryInput 
        job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
        
        // Job profiling
        job.getConfiguration().setBoolean("mapred.task.profile", false);
        job.getConfiguration().set("mapred.task.profile.params", 
                "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
        job.getConfiguration().set("mapred.task.profile.maps", "0");
        // The range 0-3 covers all four reduce tasks configured below.
        job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
        
        job.setJarByClass(TopSubLocations.class);
        
        job.setMapperClass(Mapper.class); 
        job.setPartitionerClass(TopSubLocationsPartitioner.class); 
        // Reduce groups are formed by the first long of the key only, so keys that differ in later
        // dimensions can share one reduce call.
        job.setGroupingComparatorClass(GroupingComparator.class); 
        job.setReducerClass(TopSubLocationsReducer.class); 
        
        job.setNumReduceTasks(4);
        
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);
        
        if (isBinaryOutput) {
            job.setOutputFormatClass(SequenceFileOutputFormat.class);
            SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        } else {
            FileOutputFormat.setOutputPath(job, new Path(outputDir));
        }
        
        if (isBinaryInput) {
            job.setInputFormatClass(SequenceFileInputFormat.class);
            // Every remaining argument is added as an input path; with none left, the job has no
            // input paths.
            while(argc < args.length) {
                SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
                argc++;
            }
        }
        else
            while(argc < args.length) {
                // With no input format set, Hadoop uses text input, so the Mapper receives lines
                // and parses them.
                FileInputFormat.addInputPath(job, new Path(args[argc]));
                argc++;
            }

        // Blocks until the job ends and prints progress; the process exits with 0 on success and 1
        // otherwise.
        boolean status = job.waitForCompletion(true); 

        System.exit(status ? 0 : 1);
    } 
}
