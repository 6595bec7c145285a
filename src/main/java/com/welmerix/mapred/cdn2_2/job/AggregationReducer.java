/*
 * Does the final aggregation of MeasureSet values for each DimensionSet key. Setup reads the
 * heavy-hitter byte threshold and the log level from the job configuration, then loads a list of
 * longs from a locally cached file. Reduce merges all values in reducer mode and emits the key
 * only when postProcess accepts the aggregate, given that threshold and list.
 */
package com.welmerix.mapred.cdn2_2.job;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.Reducer;

public class AggregationReducer extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	private long byteThreshold;
	private ArrayList<Long> pcsaRange;
	
	@Override
	public void setup(Reducer.Context context) {
		Configuration conf = context.getConfiguration();

		// Falls back to 2097152 bytes (2 × 1024 × 1024) when the key is absent; CubeCreator always
		// sets it from the config.
		this.byteThreshold = conf.getLong("com.welmerix.heavyHitterThreshold",
				2097152L);

		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		try {
			FileSystem fs = FileSystem.getLocal(conf);

			Path[] localCachedFiles = DistributedCache.getLocalCacheFiles(conf);
			// The list is built only while the field is still null, so a later setup call on the
			// same instance does not reload it.
			if (pcsaRange == null)	{	
				pcsaRange = new ArrayList<Long>();
				// Opens entry 4 of the local cache array and parses one long per line, so lines
				// "10" and "250" give [10, 250].
				BufferedReader pcsaRangeFile = new BufferedReader(new InputStreamReader(fs.open(localCachedFiles[4])));

				String line = pcsaRangeFile.readLine();
				Logger.log(LogLevel.NOTICE, "Reading PCSA Ranges, first one is: " + line);
				
				while (line != null) {
					long tmp = Long.valueOf(line);

					pcsaRange.add(tmp);
					
					line = pcsaRangeFile.readLine();
				}
			}		
		} catch (Exception e) {
			// On any failure, such as too few cache files or a non-numeric line, the stack trace
			// is printed and setup goes on, leaving the list empty or holding only the lines read
			// so far.
			e.printStackTrace();
		}
		Logger.log(LogLevel.NOTICE, "Heavy Hitter threshold set to "
				+ byteThreshold);
	}

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)
			throws IOException, InterruptedException {

		Iterator<MeasureSet> valIter = values.iterator();

		int dimSetId = key.id;
		MeasureAggregator aggregator = new MeasureAggregator(dimSetId, false);
		
		while (valIter.hasNext()) {
			MeasureSet drop = valIter.next();
			aggregator.aggregate(dimSetId, drop, false);
		}
    	
	    if (aggregator.postProcess(dimSetId, byteThreshold, pcsaRange)) {
		    //Emit
			context.write(key, aggregator.ocean);
	    }
	}
}
