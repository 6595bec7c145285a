/*
 * Combines the map-side MeasureSet values that share a DimensionSet key into one MeasureSet. Setup
 * may override the log level, then each reduce call feeds every value to a MeasureAggregator in
 * combiner mode, counts the values, finalizes with that count and always writes one result for the
 * key.
 */
package com.welmerix.mapred.cdn2_2.job;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Reducer;

public class AggregationCombiner extends Reducer<DimensionSet, MeasureSet, DimensionSet, MeasureSet> {

	@Override
	public void setup(Reducer.Context context) {
		Configuration conf = context.getConfiguration();
		String overrideLogLevel = conf.get("com.welmerix.logLevel");
		if (overrideLogLevel != null) {
			Logger.setLogLevel(overrideLogLevel);
		}
	}

	@Override
	public void reduce(DimensionSet key, Iterable<MeasureSet> values, Context context)
			throws IOException, InterruptedException {

		Iterator<MeasureSet> valIter = values.iterator();
		int noOfValues = 0;
		int dimSetId = key.id;
		// The true flag here and in aggregate marks the combiner pass; AggregationReducer passes
		// false in both places.
		MeasureAggregator aggregator = new MeasureAggregator(dimSetId, true);
		
		while (valIter.hasNext()) {
			MeasureSet drop = valIter.next();
			aggregator.aggregate(dimSetId, drop, true);
			noOfValues++;
		}
    	
		aggregator.postCombinerProcess(dimSetId, noOfValues);	
    	context.write(key, aggregator.ocean);
	}
}
