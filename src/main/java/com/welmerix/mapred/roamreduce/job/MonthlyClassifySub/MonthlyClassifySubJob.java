/*
 * Builds and submits the MonthlyClassifySub MapReduce job, which runs this package's Mapper and
 * GroupingComparator with five reducers. The first argument is an XML config read with JAXB, the
 * second the output directory, and each remaining argument an input path. Besides format and log
 * settings, it loads the formula file named in the config into a cell-to-value map. That map and
 * the config go to helper methods that add roaming-score, segment and in-home settings to the job
 * configuration. The exit code is 0 on success, 1 on failure and 2 when fewer than three arguments
 * are given.
 */
package com.welmerix.mapred.roamreduce.job.MonthlyClassifySub;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.MonthlyClassifySubPartitioner;
import com.welmerix.mapred.roamreduce.reduce.MonthlyClassifySubReducer;
import com.welmerix.mapred.roamreduce.util.RoamReduceJobConfigUtil;

import java.io.File;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class MonthlyClassifySubJob {

    public static void main(String[] args) throws Exception {
        Logger logger = new Logger(MonthlyClassifySubJob.class);
        if (args.length < 3) {
            logger.log(
                    LogLevel.ERROR,
                    "Usage: MonthlyClassifySub <config.xml> <out> <in_IPDR> <in_CIBER>");
            System.exit(2);
        }
        int argc = 0;

        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
        // If reading the formula file throws, main ends before any job is created.
        Map<String, Long> formulaCellToValuesMap = RoamReduceJobConfigUtil.readConfigureFile(config.getRrFormulaFile().getFilename());
        
        boolean isBinaryInput = config.isBinaryInput();
        boolean isBinaryOutput = config.isBinaryOutput();
        String outputDir = args[argc++];

        Configuration conf = new Configuration();
        Job job = new Job(conf, "MonthlyClassifySubJob");
        job.getConfiguration().set("com.welmerix.mapred.cubename",
                "com.welmerix.mapred.roamreduce.cube.CubeName");
        String logLevel = config.getLogLevel();
        if(logLevel != null) {
            job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }
        // Only binaryInput is passed to the tasks here; the mapper reads it in setup with true as
        // its default.
        job.getConfiguration().setBoolean("com.welmerix.binaryInput",
                isBinaryInput);
        
        // add job conf for hprof purposes
        job.getConfiguration().setBoolean("mapred.task.profile", false);   
        // Profiling stays off, so these settings matter only if mapred.task.profile is turned on.
        job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
        job.getConfiguration().set("mapred.task.profile.maps", "0");   
        job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
        
        //Add job conf for inhome classifier distance
        job.getConfiguration().setLong("inhome.classifier.distance", config.getInhomeClassifierDistance() != 0 ? config.getInhomeClassifierDistance() : 3000);
        
        //Add job conf for inhome check type
        job.getConfiguration().setInt("inhome.check.type", config.getInhomeCheckType() != 0 ? config.getInhomeCheckType() : 1);

        // The two in-home settings above treat a config value of 0 as unset, which gives a
        // distance of 3000 and a check type of 1.
        job.setJarByClass(MonthlyClassifySubJob.class);
        job.setMapperClass(Mapper.class);
        job.setPartitionerClass(MonthlyClassifySubPartitioner.class);
        // Grouping by the first key field sends all records of one subscriber within a cube to one
        // reduce call; choosing the reduce task is left to MonthlyClassifySubPartitioner.
        job.setGroupingComparatorClass(GroupingComparator.class);
        job.setReducerClass(MonthlyClassifySubReducer.class);
        // The reducer count is fixed at 5 and does not come from the config.
        job.setNumReduceTasks(5);
        // These helpers must run before submission, because settings added to the configuration
        // after the job is submitted do not reach the tasks.
        RoamReduceJobConfigUtil.setJobConfigForRoamingScore(job, config, formulaCellToValuesMap);
        RoamReduceJobConfigUtil.setJobConfigForSegment(job, config, formulaCellToValuesMap);
        RoamReduceJobConfigUtil.setJobConfigForInHome(job, config);
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);

        if (isBinaryOutput) {
            job.setOutputFormatClass(SequenceFileOutputFormat.class);
            SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        } else {
            FileOutputFormat.setOutputPath(job, new Path(outputDir));
        }

        // Binary input reads SequenceFiles; otherwise lines arrive as text with byte-offset keys,
        // and the mapper parses them.
        if (isBinaryInput) {
            job.setInputFormatClass(SequenceFileInputFormat.class);
            for (; argc < args.length; argc++) {
                SequenceFileInputFormat
                        .addInputPath(job, new Path(args[argc]));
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
