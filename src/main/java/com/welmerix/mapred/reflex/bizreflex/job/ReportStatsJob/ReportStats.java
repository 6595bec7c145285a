/*
 * Command-line driver that configures and submits the report statistics job. The first argument is
 * an XML config file unmarshalled with JAXB, the second is the output directory, and every
 * remaining argument is an input path. The bin interval and optional log level from the config are
 * copied into the job configuration, where Mapper.setup reads the bin interval back under the same
 * key. Exits with 0 when the job succeeds and 1 when it fails.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ReportStatsJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.partition.SimplePartitioner;
import com.welmerix.mapred.common.reduce.Reducer;
import com.welmerix.mapred.reflex.bizreflex.config.Config;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class ReportStats {

    static Logger Logger = new Logger(ReportStats.class);

    public static void main(String[] args)
            throws Exception {

        // Fewer than three arguments leaves no input path. Exit code 2 keeps a usage error apart
        // from a failed job.
        if (args.length < 3) {
            Logger.log(LogLevel.ERROR, "Usage: ReportStats <config.xml> <out> <in>");
            System.exit(2);
        }

        // Walks the positional arguments, so inputs start right after the config and output
        // arguments.
        int argc = 0;

        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        // The cast requires the XML root to unmarshal to Config from the package given to the
        // context.
        Config config = (Config) unmarshaller.unmarshal(new File(args[argc++]));

        String outputDir = args[argc++];
        int binInterval = config.getBinInterval();
        String logLevel = config.getLogLevel();
        Logger.log(LogLevel.NOTICE, "Configuration: " + outputDir + "\t" + binInterval + "\t" + logLevel);

        Configuration conf = new Configuration();

        Job job = new Job(conf, "ReportStatsLogger");
        // This key must match the one Mapper.setup reads; otherwise mappers fall back to 3600.
        job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
        job.getConfiguration()
        .set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");
        // Set only when the config provides it, so an absent level leaves the workers' default in
        // place.
        if (logLevel != null) {
            job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }

        job.setJarByClass(ReportStats.class);
        job.setMapperClass(Mapper.class);
        job.setReducerClass(Reducer.class);
        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);
        job.setPartitionerClass(SimplePartitioner.class);
        SequenceFileOutputFormat.setOutputPath(job, new Path(outputDir));
        job.setOutputFormatClass(SequenceFileOutputFormat.class);

        // Each path should contain "reportdownload" or "reportrequest", because the Mapper picks
        // its layout from the path name.
        for (int i = argc; i < args.length; ++i) {
            FileInputFormat.addInputPath(job, new Path(args[i]));
        }
        // Blocks until the job ends, printing progress because of the true argument.
        boolean status = job.waitForCompletion(true);
        System.exit(status ? 0 : 1);

    }

}
