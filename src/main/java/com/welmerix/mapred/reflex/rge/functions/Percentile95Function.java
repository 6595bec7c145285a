/*
 * Report column headed "95Percentile" that returns finalValue's result for all sample values,
 * truncated to long. No ch-based conversion is applied here, so any rate scaling must come from
 * finalValue itself.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Writable;

public class Percentile95Function extends AbstractComputable {

	public Percentile95Function(IFinalValue finalValue) {
		super(finalValue, "95Percentile");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		// The initial 0 is always overwritten by the next line.
		long max = 0;
		max =(long) finalValue.get(input.values(), rpContext);
		return new LongWritable(max);
		
	}

	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			return null;
	}
	
	
}
