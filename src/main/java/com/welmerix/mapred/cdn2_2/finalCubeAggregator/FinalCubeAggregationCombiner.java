/*
 * Combines map output per key before the shuffle. For the six listed cubes it folds all values
 * into a single MeasureSet through MeasureAggregator. For any other cube it forwards each value
 * unchanged. The cube is chosen by using the key's id as an index into CubeName.
 */
package com.welmerix.mapred.cdn2_2.finalCubeAggregator;

import com.welmerix.mapred.cdn2_2.job.CubeName;
import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.Logger;
import com.welmerix.mapred.cdn2_2.job.MeasureAggregator;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class FinalCubeAggregationCombiner
	extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	@Override
	public void setup(Context context) {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
		
	}
	
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)
			throws IOException, InterruptedException {
		Iterator<MeasureSet> valIter = values.iterator();
		
		int dimSetId = key.id;
		// An id outside the CubeName range throws ArrayIndexOutOfBoundsException.
		CubeName id = CubeName.values()[dimSetId];
		
		int noOfValues = 0;
		// The aggregator is built and fed with the true flag, whereas the reducer passes false.
		MeasureAggregator aggregator = new MeasureAggregator(dimSetId, true);
		switch(id) {
		case CacheFillCube:
		case CachingPerformanceCube:
		case HLSUniqueViewerCube:
		case HLSUsageCube:
		case ViewSessions_DimensionCube:
	    case HLSProfileSwitchCube:
    
		while (valIter.hasNext()) {
			MeasureSet drop = valIter.next();
			aggregator.aggregate(dimSetId, drop, true);
			noOfValues++;
		}
		// The value count is passed along; for example, three merged values give noOfValues 3.
		aggregator.postCombinerProcess(dimSetId, noOfValues);
		// Exactly one record, the folded ocean, is written per key for these cubes.
		context.write(key, aggregator.ocean);
		break;
		default:
			// Every value is written as it arrived, so the reducer receives it unmerged.
			while (valIter.hasNext()) {
				context.write(key, valIter.next());
			}
		}
	}
}
