/*
 * Counts how many values arrive for each AS key and classifies the AS from that count. An AS seen
 * at least five times is written with health "V" and its count. A less frequent AS is written with
 * health "S" only if it appears in the white list and its stored health is not exactly "S". Every
 * other AS is dropped. Setup loads the white list from the first distributed-cache file before any
 * reduce call runs.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AsWhiteListJob;

import com.welmerix.hadoop.mapred.io.GSequenceFileReader;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.PotentialListMeasure;
import com.welmerix.mapred.reflex.common.annotation.FileParser;
import com.welmerix.mapred.reflex.common.annotation.Global_Info;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.SequenceFile;

public class Reducer extends com.welmerix.mapred.common.reduce.Reducer{
	static Logger Logger = new Logger(Reducer.class);
	/**
	 * These output key and value objects are reused for every write. AS, health and count are
	 * overwritten each time.
	 */
	private DimensionSet AsWhite_Keys = PotentialListDimension.newDimensionSet();
	private MeasureSet AsWhite_Values = PotentialListMeasure.newMeasureSet();
	
	/**
	 * This field is static, so it is shared across instances in the JVM. It stays null if loading
	 * the cache file throws an IOException.
	 */
	public static HashMap<Long, Global_Info.As_Status> asWhiteList = null;
	/**
	 * Count threshold: 5 values yields "V", while 4 falls through to the white-list check.
	 */
	final int asOccurance = 5;
	
	@Override
	public void setup(Context context) {
		
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logging.logLevel");
		boolean useGSeqFileReader = conf.getBoolean("mapred.useGSeqFileReader", false);
		
		if (null != overrideLogLevel) {
			Logger.setLogLevel(overrideLogLevel);			
		}
		
        try{
			FileSystem fs = FileSystem.getLocal(conf);		 
			Path [] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
			SequenceFile.Reader aswhiteBr = null;
			
			// The reader type must match the driver's choice of input format, which is passed
			// through this flag.
			if (useGSeqFileReader) {
				aswhiteBr = new GSequenceFileReader(fs,	localCachedFiles[0], conf);
			} else {
				aswhiteBr = new SequenceFile.Reader(fs,	localCachedFiles[0], conf);
			}
			
			asWhiteList = FileParser.init_as(aswhiteBr);
				
		}catch(IOException e){
			Logger.log(LogLevel.ERROR, "Error opening distributed cache file:" +e.toString());
			
			e.printStackTrace();
		}
		
        // The parent setup runs after the white list is loaded.
        super.setup(context);
	}
	
	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context) throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		long as = PotentialListDimension.AS.getLong(key);
		int count = 0;
		// Only the number of values matters here. Their contents are never read.
		while (valIter.hasNext()) {
			MeasureSet cubeSet = valIter.next();
			count ++;
		}
		
		Logger.log(LogLevel.DEBUG,"as:" + as + " count " + count);
		if(count >= asOccurance) {
			PotentialListDimension.AS.setLong(AsWhite_Keys, as);
			PotentialListDimension.Health.setString(AsWhite_Keys, "V");
			PotentialListMeasure.Count.setLong(AsWhite_Values, count);
			context.write(AsWhite_Keys, AsWhite_Values);
		}
		else if (asWhiteList != null && !asWhiteList.isEmpty()) {
			Global_Info.As_Status asStatus = asWhiteList.get(as);
			if(asStatus != null) {
				String health = asStatus.getHealth();
				// matches() is a full-string regex match, so only a health of exactly "S" skips
				// the write.
				if(asStatus.getHealth().matches("S")) {
					// entries already marked "S" are not written again
				} else {
					PotentialListDimension.AS.setLong(AsWhite_Keys, as);
					PotentialListDimension.Health.setString(AsWhite_Keys, "S");
					PotentialListMeasure.Count.setLong(AsWhite_Values, count);
					context.write(AsWhite_Keys, AsWhite_Values);
				}
			} else {
				// An AS below the threshold that is missing from the list produces no output.
				Logger.log(LogLevel.DEBUG, "No entry in list for: " + as);
			}
		} else {
			Logger.log(LogLevel.DEBUG, "asWhiteList is null");
		}
	}

}
