/*
 * Configures and submits a Hadoop MapReduce job that turns roaming input records into DimensionSet
 * keys with MeasureSet values, then exits with the job's result. The XML config named by the first
 * argument supplies the format flags, the log level, a round-off factor and the lookup files that
 * are shipped to tasks through the distributed cache. The second argument is the output directory,
 * and every remaining argument is an input path. Keys are partitioned, grouped and reduced across
 * eight reduce tasks, and the process exits with 0 on success, 1 on failure, or 2 when fewer than
 * three arguments are given.
 */
package com.welmerix.mapred.roamreduce.job.MergeCiber;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.commons.Constants;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.MergeCiberPartitioner;
import com.welmerix.mapred.roamreduce.reduce.MergeCiberReducer;

import java.io.File;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class MergeCiber {

    public static void main(String[] args) throws Exception {

        Logger logger = new Logger(MergeCiber.class);
        // Three arguments is the minimum: the config, the output directory and at least one input
        // path; any further arguments become extra inputs.
        if (args.length < 3) {
            logger.log(LogLevel.ERROR, "Usage: MergeIpdr <config.xml> <out> <in_CIBER> <in_RISE> <in_GroupType>");
            System.exit(2);
        }

        // parse config file
        int                 argc = 0;
        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        // This consumes args[0], so afterwards argc points at the output directory.
        Config config = (Config) unmarshaller.unmarshal(
                new File(args[argc++]));
        boolean isBinCompact = config.isBinCompact();
        boolean isBinaryInput = config.isBinaryInput();
        boolean isBinaryOutput = config.isBinaryOutput();
        // Each of these names is later parsed as a URI for the distributed cache, so it must be a
        // valid URI string.
        String topSubIlFile = config.getTopSubs().getIlfilename();
        String topSubClFile = config.getTopSubs().getClfilename();
        String inHomeFile = config.getInHomeSubs().getFilename();
        String campaignFile = config.getCampaignSubs().getFilename();
        String jqFile = config.getJqMatch().getFilename();
        String fipsCountyCodeFile=config.getFipsCountyCode().getFilename();
        String zipToLatLongMappingIB = config.getZipToLatLongMappingIB().getFilename();

        // output dir param
        String outputDir = args[argc++];

        Configuration conf = new Configuration();
        Job job = new Job(conf, "MergeCiber");
        // cube configuration - namely what to aggregate by and on
        job.getConfiguration().set("com.welmerix.mapred.cubename",
                "com.welmerix.mapred.roamreduce.cube.CubeName");
        // The level is passed to tasks only when the config sets one, so otherwise tasks keep
        // their own default.
        String logLevel = config.getLogLevel();
        if (logLevel != null) {
            job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }
        job.getConfiguration().setBoolean("com.welmerix.binCompact", isBinCompact);
        job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);

        // Task profiling settings; profiling stays off unless mapred.task.profile is set to true.
        job.getConfiguration().setBoolean("mapred.task.profile", false);
        // These hprof options and the task ranges below (map task 0, reduce tasks 0 to 3) take
        // effect only when mapred.task.profile is true.
        job.getConfiguration().set(
            "mapred.task.profile.params",
            "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y," +
            "file=%s,depth=10"
        );
        job.getConfiguration().set("mapred.task.profile.maps", "0");
        job.getConfiguration().set("mapred.task.profile.reduces", "0-3");

        //add job conf for inhome distance round off
        job.getConfiguration().setLong("inhome.distance.roundoff.factor", config.getInhomeDistanceRoundOffFactor() != 0 ? config.getInhomeDistanceRoundOffFactor() : Constants.DefaultConfigs.IN_HOME_DISTANCE_ROUNDOFF_FACTOR);

        job.setJarByClass(MergeCiber.class);
        job.setMapperClass(Mapper.class);
        job.setPartitionerClass(MergeCiberPartitioner.class);
        job.setGroupingComparatorClass(GroupingComparator.class);
        job.setReducerClass(MergeCiberReducer.class);
        // The reducer count is fixed at eight, and the partitioner chooses which of the eight
        // receives each key.
        job.setNumReduceTasks(8);
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);

        // A malformed name makes new URI throw, which aborts the launch before the job is
        // submitted.
        DistributedCache.addCacheFile(new URI(topSubIlFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(topSubClFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(inHomeFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(campaignFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(jqFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(fipsCountyCodeFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(zipToLatLongMappingIB), job.getConfiguration());
        // Binary output uses SequenceFile; otherwise only the path is set and the job keeps
        // Hadoop's default text output format.
        if (isBinaryOutput) {
            job.setOutputFormatClass(SequenceFileOutputFormat.class);
            SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        } else {
            FileOutputFormat.setOutputPath(job, new Path(outputDir));
        }

        // Input paths start at args[2] because the config and the output directory were consumed
        // first; for example, five arguments add three input paths.
        if (isBinaryInput) {
            job.setInputFormatClass(SequenceFileInputFormat.class);
            // input path params
            for (; argc < args.length; argc++) {
                SequenceFileInputFormat.addInputPath(job, new Path(args[argc]));
            }
        } else {
            // input path params
            for (; argc < args.length; argc++) {
                FileInputFormat.addInputPath(job, new Path(args[argc]));
            }
        }
        // Blocks until the job finishes, printing its progress, and the exit code reports success
        // or failure.
        boolean status = job.waitForCompletion(true);
        System.exit(status ? 0 : 1);
    }
}
