/*
 * Reads an XML configuration through JAXB and builds a Hadoop job that reads blacklist cube
 * records from a fixed sequence-file path. The records pass through Mapper to a single Reducer,
 * and the job writes DimensionSet/MeasureSet sequence files to the output path given on the
 * command line. The date held in the output path's numeric segments sets two things. It fixes the
 * timestamp the reducer puts on its output ("epochtime"). For a non-static ASIB source, it also
 * picks which ASIB file goes into the distributed cache for the reducer to load in its setup.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ASBlackListJob;

import com.welmerix.hadoop.mapred.input.GSequenceFileInputFormat;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.config.Config;
import com.welmerix.mapred.reflex.common.utils.TimeStampHandler;

import java.io.File;
import java.net.URI;
import java.util.Date;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

public class AsBlackList {
    static Logger Logger = new Logger(AsBlackList.class);

    public static void main(String[] args) throws Exception {
        // Both arguments are required: args[0] is the config XML, and args[1] is the output path,
        // whose first three numeric segments are read as year, month and day.
        if (args.length < 2) {
            Logger.log(LogLevel.ERROR, "Usage: AsBlackList <config.xml> <Output_path>");
            System.exit(2);
        }

        JAXBContext jc = JAXBContext.newInstance("com.welmerix.mapred.reflex.bizreflex.config");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        Config config = (Config) unmarshaller.unmarshal(new File(args[0]));
        int binInterval = config.getBinInterval();
        String logLevel = config.getLogLevel();

        Logger.log(LogLevel.NOTICE, "Configuration: " + binInterval + "\t" + logLevel);

        Configuration conf = new Configuration();

        Job job = new Job(conf, "AsBlackListCubeCreator");
        job.getConfiguration().setInt("com.welmerix.binInterval", binInterval);
        job.getConfiguration().set("com.welmerix.mapred.cubename", "com.welmerix.mapred.reflex.bizreflex.cube.CubeName");

        if (logLevel != null) {
          job.getConfiguration().set("com.welmerix.logging.logLevel", logLevel);
        }
        // With one reduce task, one reducer sees every key and holds the whole ASIB list, so its
        // cleanup writes each leftover blacklisted AS once.
        job.getConfiguration().setInt("mapred.reduce.tasks", 1);

        job.setJarByClass(AsBlackList.class);
        job.setMapperClass(Mapper.class);
        job.setReducerClass(Reducer.class);

        job.setOutputKeyClass(DimensionSet.class);
        job.setOutputValueClass(MeasureSet.class);

        String outputPathStr = args[1];
        int epochTime = dirToEpochTime(outputPathStr);
        String filename = "dummy." + epochTime + ".";

        // truncate to the bin boundary and step back one bin
        int epochTimeCube = (epochTime / binInterval) * binInterval - binInterval ; 
        // The reducer reads this value back as its output timestamp; for example, epochTime 1000
        // and binInterval 300 give 900 - 300 = 600.
        job.getConfiguration().set("epochtime", new Integer(epochTimeCube).toString());

        int mapReloadInterval = config.getMapReloadInterval();
        // Rounds down to the reload interval: epochTime 10000 with mapReloadInterval 3600 gives
        // 7200, which selects the ASIB file for that reload bin when the source is not static.
        int IBTimestamp = (epochTime / mapReloadInterval) * mapReloadInterval;
        URI asibFile = null;
        if (!config.getAsib().isIsStatic()) {
            asibFile = TimeStampHandler.getBinTimeFile(config.getAsib().getFilename(), IBTimestamp, mapReloadInterval, job.getConfiguration());
        }else{
          asibFile = new URI(config.getAsib().getFilename());
        }

        Logger.log(LogLevel.NOTICE, "ASIB FILE : " + asibFile + "\t" + "bininterval=" + binInterval + "\t" + "mapReloadInterval=" + mapReloadInterval + "\t epochtime is " + epochTimeCube + "\t IBTimStamp=" +IBTimestamp);
        // The reducer opens the first local cache file, so this must be the first file added to
        // the cache.
        DistributedCache.addCacheFile(asibFile, job.getConfiguration());

        Logger.log(LogLevel.NOTICE, "Asib file added into cache");

        SequenceFileOutputFormat.setOutputPath(job, new Path(outputPathStr));
        job.setOutputFormatClass(SequenceFileOutputFormat.class);

        boolean useGSeqFileReader = false;
        // The config flag is a nullable Boolean, and null keeps the default of false.
        if (config.isUseGSeqFileReader() != null) {
          useGSeqFileReader = config.isUseGSeqFileReader();
        }
        job.getConfiguration().setBoolean("mapred.useGSeqFileReader", useGSeqFileReader);
        Logger.log(LogLevel.NOTICE, "useGSeqFileReader = ", Boolean.valueOf(useGSeqFileReader));

        // Both branches read the same fixed input path; only the input format class differs.
        if (useGSeqFileReader) {
          job.setInputFormatClass(GSequenceFileInputFormat.class);
          GSequenceFileInputFormat.addInputPath(job, new Path("/data/_BizreflexCubes/BlackAsList/blackaslist"));
        } else {
          job.setInputFormatClass(SequenceFileInputFormat.class);
          SequenceFileInputFormat.addInputPath(job, new Path("/data/_BizreflexCubes/BlackAsList/blackaslist"));
        }

        boolean status = job.waitForCompletion(true);
        System.exit(status ? 0 : 1);

    }

    /**
     * Takes the first three purely numeric segments as year, month and day in that order and
     * ignores any later numbers; for example, segments "x", "12", "3", "4", "9" give year 12,
     * month 3 and day 4.
     */
    private static int dirToEpochTime(String pathStr) {
        StringTokenizer strT = new StringTokenizer(pathStr, "/");
        int year = 0; int day = 0; int month = 0;
        while (strT.hasMoreTokens()) {
            String token = strT.nextToken();
            if (StringUtils.isNumeric(token)) {
                if (year == 0) {
                    year = Integer.parseInt(token);
                } else if (month == 0) {
                    month = Integer.parseInt(token);
                } else if (day == 0) {
                    day = Integer.parseInt(token);
                }
            }
        }
        // Date's deprecated constructor takes years since 1900 and zero-based months in the local
        // time zone, so the result is local midnight of that day.
        Date d = new Date(year - 1900, month - 1, day);
        return (int) (d.getTime() / 1000);
    }
}
