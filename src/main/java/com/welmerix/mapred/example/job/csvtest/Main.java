/*
 * Reads numbers from text files and totals them through a cube-style pipeline, with one output
 * directory and one or more input paths taken from the command line. The job sends each record
 * through Mapper, Combiner and CSVReducer, with DimensionSet keys and MeasureSet values between
 * the map and reduce stages. It also sets a ":" CSV delimiter and a cube class name, which the
 * shared reducer and formatter classes can read from the job configuration. The process exits 2 on
 * bad usage, 0 when the job succeeds and 1 when it fails.
 */
package com.welmerix.mapred.example.job.csvtest;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.formatter.CSVFormatter;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.CSVReducer;
import com.welmerix.mapred.common.reduce.Combiner;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class Main {
    static Logger Logger = new Logger(Main.class);
    
    public static void main(String[] args) throws Exception {
        
        // The output directory and at least one input path are both required.
        if (args.length < 2) {
            Logger.log(LogLevel.ERROR, "Usage: Main <out> <in>");
            System.exit(2);
        }
        
        // argc walks the arguments in order, so "Main out a b" makes "out" the output directory
        // and "a" and "b" the inputs.
        int argc = 0;
        String outputDir = args[argc++];
        
        Configuration conf = new Configuration();
        Job job = new Job(conf, "Main");
        // Settings go through job.getConfiguration() because Job copies the Configuration it is
        // given, so later changes to conf would not reach the tasks. These two keys pick which map
        // and reduce task ids fall in the profiling ranges.
        job.getConfiguration().set("mapred.task.profile.maps", "0");
        job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
        // With one reducer, all rows are written to a single output file.
        job.setNumReduceTasks(1);
        job.setJarByClass(Main.class);
        job.setMapperClass(Mapper.class);
        job.setCombinerClass(Combiner.class);
        job.setReducerClass(CSVReducer.class);
        job.setOutputKeyClass(CSVFormatter.class);
        job.setOutputValueClass(NullWritable.class);
        job.setMapOutputKeyClass(DimensionSet.class);
        job.setMapOutputValueClass(MeasureSet.class);
        job.setPartitionerClass(SimplePartitioner.class);
        
        FileOutputFormat.setOutputPath(job, new Path(outputDir));
        
        for (; argc<args.length; argc++) {
            FileInputFormat.addInputPath(job, new Path(args[argc]));
        }
        
        job.getConfiguration().set("csv.delimiter", ":");
        job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.example.cube.CubeName");
        
        // This blocks until the job ends and prints progress as it runs.
        boolean status = job.waitForCompletion(true);
        System.exit(status ? 0 : 1);
    }
}
