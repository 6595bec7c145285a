/*
 * Report column that reduces all sample values with finalValue, normally to a byte total. When ch
 * is 1 it turns that total into an average rate in bits per second over the report window.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Writable;

public class AverageFunction extends AbstractComputable {

	public AverageFunction(IFinalValue finalValue) {
		super(finalValue, "Traffic Average rate in bps");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		// The double from finalValue is truncated to long here, before any rate conversion.
		long d = (long) finalValue.get(input.values(), rpContext);
		// Example: 3,000,000 bytes over a 3600 s window gives 833.33, times 8 gives 6666.67,
		// returned as 6666. A zero-length window divides by 0.0, and the cast then yields
		// Long.MAX_VALUE.
		if (ch ==1 ) {
			double avg = (double) d;
			avg /= (double) (rpContext.getEndTime() - rpContext.getStartTime());
			avg *= 8.0;
			return new LongWritable((long)avg);
		}
		return new LongWritable(d);
	}

	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch) {
		
		// This column produces no per-key map.
		return null;
	
	}
	
	
}
