/*
 * Produces the final record for each key. Cubes in the aggregating list are folded with
 * MeasureAggregator and written only if postProcess accepts them. HLSUsageCube also gets its peak
 * concurrent session time filled in after folding. Values of other cubes pass through unchanged.
 * The heavy-hitter byte threshold and the log level are read once in setup.
 */
package com.welmerix.mapred.cdn2_2.finalCubeAggregator;

import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.LogLevel;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureAggregator;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;
import com.welmerix.mapred.cdn2_2.measureDefinition.HLSUsageMeasures;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class FinalCubeAggregationReducer
	extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {
	
	private long byteThreshold;
	private ArrayList<Long> pcsaRange;
	
	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		// Without the key, the default 0x00200000 equals 2097152.
		byteThreshold = conf.getLong("com.welmerix.heavyHitterThreshold", 0x00200000L);
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		Logger.log(LogLevel.NOTICE, "Heavy Hitter threshold set to " + byteThreshold);
	}
	
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)
			throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		int dimSetId = key.id;
		CubeName id = CubeName.values()[dimSetId];
	
		// The false flag matches the aggregate calls below; the combiner uses true.
		MeasureAggregator aggregator = new MeasureAggregator(dimSetId, false);
		switch(id) {
		case CacheFillCube:
		case CachingPerformanceCube:
		case HLSUniqueViewerCube:
		case ViewSessions_DimensionCube:
		case HLSProfileSwitchCube:
			while (valIter.hasNext()) {
				MeasureSet drop = valIter.next();
				aggregator.aggregate(dimSetId, drop ,false);
			}		
			// Only keys for which postProcess returns true are written; the rest are dropped.
			if(aggregator.postProcess(dimSetId, byteThreshold, pcsaRange))
				context.write(key, aggregator.ocean);
			break;
		// HLSUsageCube is folded in the same way, but its peak time has to be computed before
		// postProcess runs.
		case HLSUsageCube:
			while (valIter.hasNext()) {
				MeasureSet drop = valIter.next();
				aggregator.aggregate(dimSetId, drop ,false);
			}		
						
			// The peak time is read from the start/end event list stored under
			// PeakConcurrentViewSessions.
			long peakConcurrentSessionTime = aggregator.getPeakConcurrentSessionTime(HLSUsageMeasures.PeakConcurrentViewSessions.getComplexIndex());
			// The key's timestamp is truncated and added; for example, a peak of 300 with
			// timestamp 3600 gives 3900.
			peakConcurrentSessionTime += (long)key.timeStamp;
			// This replaces the 0.0 placeholder written by the mapper.
			aggregator.ocean.set(HLSUsageMeasures.PeakConcurrentViewSessionsTime, peakConcurrentSessionTime);
			
			if(aggregator.postProcess(dimSetId, byteThreshold, pcsaRange))
				context.write(key, aggregator.ocean);
			break;
		default:
			// Pass-through values skip postProcess, so no threshold is applied to them.
			while (valIter.hasNext()) {
				context.write(key, valIter.next());
			}		
		}
	}
}
