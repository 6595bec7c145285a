/*
 * Compares each AS's previous blacklist flag against the current ASIB file. setup loads the cached
 * ASIB file into the static blackList set through create_list and reads the output timestamp.
 * reduce writes a state change for each incoming key into one of the two cubes and removes every
 * AS it sees from blackList. cleanup then writes every AS still in blackList as newly blacklisted,
 * which relies on reduce having already removed the ASes it saw.
 */
package com.welmerix.mapred.reflex.bizreflex.job.ASBlackListJob;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListIntermediateDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListIntermediateMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.BlackAsListMeasure;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer {

  static Logger Logger = new Logger(Reducer.class);

    /**
     * These sets are static, so all reducer instances in the JVM share them; create_list fills
     * them, and reduce and cleanup drain blackList.
     */
    public static HashSet<Integer> blackList = new HashSet<Integer>(); 
    public static HashSet<Integer> not_blacklist = new HashSet<Integer>(); 

    private DimensionSet BlackAsList_Keys = BlackAsListDimension.newDimensionSet();
    private MeasureSet BlackAsList_Values = BlackAsListMeasure.newMeasureSet();
    private DimensionSet BlackAsListInt_Keys = BlackAsListIntermediateDimension.newDimensionSet();
    private MeasureSet BlackAsListInt_Values = BlackAsListIntermediateMeasure.newMeasureSet();

    final int notBlackListedAs = -1;
    final int blackListedAs = 1;

    /**
     * The timestamp put on every output key, parsed in setup from "epochtime", which the driver
     * sets one bin before the bin that holds the path's date.
     */
    private int time;

    @Override
    public void setup(org.apache.hadoop.mapreduce.Reducer.Context context) {
        Configuration conf = context.getConfiguration();

        String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
        if (overrideLogLevel != null) {
           Logger.setLogLevel(overrideLogLevel);
        }

        super.setup(context);
        try {
            FileSystem fs = FileSystem.getLocal(conf);
            // The ASIB file must be the first local cache file; it is the only one the driver
            // adds.
            Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
            BufferedReader asibfile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[0])));
            create_list(asibfile);
        } catch (IOException e2) {
          Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" + e2.toString());
          e2.printStackTrace();
          // setup declares no checked exceptions, so the failure is rethrown unchecked and fails
          // the task.
          throw new RuntimeException("Error opening distributed cache file", e2);
        }
        String epochTimeStr = conf.get("epochtime");
        time = Integer.parseInt(epochTimeStr);
    }

    @Override
    public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {

        int cubeId = key.getCubeId();
        Iterator<MeasureSet> valIter = values.iterator();

        long valid = 0;
        long as = 0;
        // Keys of any other cube leave as and valid at 0, so nothing is written for them, though
        // an AS 0 in blackList is still removed below.
        if (cubeId == CubeName.BlackAsList.getId()) {
            as = BlackAsListDimension.BlackListAs.getLong(key);
            // Only the first value of each key is read; any further values are ignored.
            valid = BlackAsListMeasure.Valid.getLong(valIter.next()); 
        }
        else if(cubeId == CubeName.BlackAsListIntermediate.getId()) {
            as = BlackAsListIntermediateDimension.BlackListAs.getLong(key);
            valid = BlackAsListIntermediateMeasure.Valid.getLong(valIter.next());
        }

        // the AS is blacklisted in the current ASIB file
        if(blackList.contains((int) as)){
            // For an AS listed now, flag 1 writes Valid 1 to the intermediate cube, flag -1 writes
            // Valid 1 to BlackAsList, and any other flag writes nothing; for example, AS 100 with
            // incoming flag -1 yields BlackAsList(100, Valid 1).
            if (valid == 1){
                BlackAsListInt_Keys.setTimestamp(time);
                BlackAsListIntermediateDimension.BlackListAs.setLong(BlackAsListInt_Keys, as);
                BlackAsListIntermediateMeasure.Valid.setLong(BlackAsListInt_Values, 1);
                context.write(BlackAsListInt_Keys, BlackAsListInt_Values);
            }
            if (valid == -1){
                BlackAsList_Keys.setTimestamp(time);
                BlackAsListDimension.BlackListAs.setLong(BlackAsList_Keys, as);
                BlackAsListMeasure.Valid.setLong(BlackAsList_Values, 1);
                context.write(BlackAsList_Keys, BlackAsList_Values);
            }
            // now remove from the internal list 
            blackList.remove((int)as);
        } else {
            // the AS is not blacklisted in the current ASIB file
            if (valid == -1){
                BlackAsListInt_Keys.setTimestamp(time);
                BlackAsListIntermediateDimension.BlackListAs.setLong(BlackAsListInt_Keys, as);
                BlackAsListIntermediateMeasure.Valid.setLong(BlackAsListInt_Values, -1);
                context.write(BlackAsListInt_Keys, BlackAsListInt_Values);
            }
            // For an AS not listed now, flag 1 writes Valid -1 to BlackAsList and flag -1 writes
            // Valid -1 to the intermediate cube; other flags write nothing.
            if (valid == 1){
                BlackAsList_Keys.setTimestamp(time);
                BlackAsListDimension.BlackListAs.setLong(BlackAsList_Keys, as);
                BlackAsListMeasure.Valid.setLong(BlackAsList_Values, -1);
                context.write(BlackAsList_Keys, BlackAsList_Values);
            }
        }   
    }

    @Override
    public void cleanup(org.apache.hadoop.mapreduce.Reducer.Context context){
        try {
            // ASes still in the set were listed in the ASIB file but matched no reduce key, so
            // each is written to BlackAsList with Valid 1.
            if(blackList != null) {
                int as = 0;
                Iterator<Integer> as_iter = blackList.iterator();
                while(as_iter.hasNext()) {
                    as = as_iter.next();
                    BlackAsList_Keys.setTimestamp(time);
                    BlackAsListDimension.BlackListAs.setLong(BlackAsList_Keys, as);
                    BlackAsListMeasure.Valid.setLong(BlackAsList_Values, 1);
                    context.write(BlackAsList_Keys, BlackAsList_Values);  
                } 
            }
        }  catch (IOException e) {
          Logger.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
          e.printStackTrace();
          throw new RuntimeException("Error in writing cubes in cleanup", e);
        } catch (InterruptedException e) {
          Logger.log(LogLevel.ERROR, "Error in writing cubes in cleanup" + e.toString());
          e.printStackTrace();
          // The interrupt flag is restored before rethrowing so that callers further up can still
          // see it.
          Thread.currentThread().interrupt();
          throw new RuntimeException("Error in writing cubes in cleanup", e);
        }
        super.cleanup(context);
    }

    /**
     * Keeps only lines that match the whole pattern and takes their last three numbers as dstAS,
     * dst2HopAS and dstFinalAS. dstAS is added unless it is in not_blacklist. When the three
     * differ, the 2-hop and final ASes are also marked in not_blacklist and removed from
     * blackList; for example, a line ending 100,100,200 adds 100 and then removes 100 and 200.
     */
    public void create_list(BufferedReader asibfile) throws IOException{
        Pattern p = Pattern.compile("\\s*(\\d*),(\\d*\\.\\d*\\.\\d*\\.\\d*)/(\\d*),(\\d*),(\\d*),(\\d*)");
        Matcher m = p.matcher("");
        String line = asibfile.readLine();
        while (line != null) {
            m.reset(line);
            if (m.matches()) {
                // The groups allow empty digits, so a line with an empty AS field still matches,
                // but parseInt then throws NumberFormatException, which setup does not catch.
                int dstAS = Integer.parseInt(m.group(4));
                int dst2HopAS = Integer.parseInt(m.group(5));
                int dstFinalAS = Integer.parseInt(m.group(6));
                if (dst2HopAS == dstAS && dst2HopAS == dstFinalAS && (!not_blacklist.contains(dstAS))) {
                    blackList.add(dstAS);
                } else {
                    if (!not_blacklist.contains(dstAS)) {
                        blackList.add(dstAS);
                    }
                    not_blacklist.add(dst2HopAS);
                    // Once an AS is in not_blacklist, no later line adds it back, though a later
                    // line can still remove an AS that was added earlier.
                    not_blacklist.add(dstFinalAS);

                    blackList.remove(dst2HopAS);
                    blackList.remove(dstFinalAS);
                }
            }
            line = asibfile.readLine();
        }
    }
}
