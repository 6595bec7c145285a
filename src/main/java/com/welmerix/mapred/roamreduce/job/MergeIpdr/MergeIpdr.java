/*
 * Builds and submits the MergeIpdr MapReduce job from an XML config file and the command line,
 * then exits with the job's result. The first argument is the config path, the second the output
 * directory, and every later argument is added as an input path. Config values set the reducer
 * count, binary input and output formats, the log level and a round-off factor. Seven lookup files
 * named in the config are shipped to the tasks through the distributed cache. The exit code is 0
 * on success, 1 on job failure and 2 when too few arguments are given.
 */
package com.welmerix.mapred.roamreduce.job.MergeIpdr;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.commons.Constants;
import com.welmerix.mapred.roamreduce.config.Config;
import com.welmerix.mapred.roamreduce.partition.MergeIpdrPartitioner;
import com.welmerix.mapred.roamreduce.reduce.MergeIpdrReducer;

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

public class MergeIpdr {

    public static void main(String[] args) throws Exception {
        
        Logger logger = new Logger(MergeIpdr.class);
        // Three arguments are the minimum: config, output and at least one input. Every argument
        // after the output directory becomes an input path, whatever the usage text calls it.
        if (args.length < 3) {
            logger.log(LogLevel.ERROR, "Usage: MergeIpdr <config.xml> <out> <in_IPDR> <in_RISE> <in_GroupType>");
            System.exit(2);
        }
        // argc walks the arguments in order and each read advances it, so the config must come
        // first and the output second.
        int argc = 0;

        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.roamreduce.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));
        
        boolean isBinCompact = config.isBinCompact();
        boolean isBinaryInput = config.isBinaryInput();
        boolean isBinaryOutput = config.isBinaryOutput();
        String topSubIlFile = config.getTopSubs().getIlfilename();
        String topSubClFile = config.getTopSubs().getClfilename();
        String inHomeFile = config.getInHomeSubs().getFilename();
        String campaignFile = config.getCampaignSubs().getFilename();
        String pdsnFile = config.getPdsnList().getFilename();
        String bscmscToLocationMappingIB = config.getBscmscToLocationMappingIB().getFilename();
        String zipToLatLongMappingIB = config.getZipToLatLongMappingIB().getFilename();
        int numReducers = config.getNumReducerForMergeIpdr();
        
        // A configured count of 0 is replaced by 8; any other value is used as given.
        if(numReducers == 0){
            numReducers = 8;
        }
        
        
        String outputDir = args[argc++];

        Configuration conf = new Configuration();
        Job job = new Job(conf, "MergeIpdr");
        
        job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.roamreduce.cube.CubeName");
        
        String logLevel = config.getLogLevel();
        if(logLevel != null) {
            job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }
        job.getConfiguration().setBoolean("com.welmerix.binCompact", isBinCompact);
        job.getConfiguration().setBoolean("com.welmerix.binaryInput", isBinaryInput);
        
        // add job conf for hprof purposes
        job.getConfiguration().setBoolean("mapred.task.profile", false);   
        // Profiling is switched off just above, so these hprof arguments and task ranges (map task
        // 0, reduce tasks 0 to 3) take effect only if mapred.task.profile is set to true.
        job.getConfiguration().set("mapred.task.profile.params", "-agentlib:hprof=heap=sites,force=n,thread=y,lineno=y,verbose=y,file=%s,depth=10");
        job.getConfiguration().set("mapred.task.profile.maps", "0");   
        job.getConfiguration().set("mapred.task.profile.reduces", "0-3");
        
        //add job conf for inhome distance round off
        job.getConfiguration().setLong("inhome.distance.roundoff.factor", config.getInhomeDistanceRoundOffFactor() != 0 ? config.getInhomeDistanceRoundOffFactor() : Constants.DefaultConfigs.IN_HOME_DISTANCE_ROUNDOFF_FACTOR);
        
        job.setJarByClass(MergeIpdr.class);
        job.setMapperClass(Mapper.class);
        job.setPartitionerClass(MergeIpdrPartitioner.class);
        job.setGroupingComparatorClass(GroupingComparator.class);
        job.setReducerClass(MergeIpdrReducer.class);
        job.setNumReduceTasks(numReducers);
        // When no separate map output classes are set, Hadoop also takes these as the map output
        // key and value types.
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);

        // Each file name must parse as a URI, or the constructor throws URISyntaxException and the
        // job is never submitted.
        DistributedCache.addCacheFile(new URI(topSubIlFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(topSubClFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(inHomeFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(campaignFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(pdsnFile), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(bscmscToLocationMappingIB), job.getConfiguration());
        DistributedCache.addCacheFile(new URI(zipToLatLongMappingIB), job.getConfiguration());

        // Without binary output, Hadoop's default text output format writes to the same directory,
        // which must not already exist when the job is submitted.
        if (isBinaryOutput) {
            job.setOutputFormatClass(SequenceFileOutputFormat.class);
            SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        } else {
            FileOutputFormat.setOutputPath(job, new Path(outputDir));
        }
        // Binary input reads SequenceFiles; otherwise the default text input format delivers each
        // line as a value with its byte offset as the key.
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
