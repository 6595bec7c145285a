/*
 * Report column that reduces all sample values with finalValue, normally to a maximum byte count.
 * When ch is 1 it turns that count into a peak rate in bits per second, using the fixed sample
 * granularity.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.constants.OutputConstants;
import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Writable;

public class PeakFunction extends AbstractComputable {

	public PeakFunction(IFinalValue finalValue) {
		super(finalValue, "Traffic peak rate in bps");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		
		// Prints the whole input map to standard output on every call.
		System.out.println("Input map in compute "  + input );
				
		long max = (long) finalValue.get(input.values(),rpContext);
		
		// Uses long arithmetic, multiplying before dividing: 1,000,000 bytes gives 8,000,000/300 =
		// 26666 bps, with the remainder dropped.
		if (ch == 1) {
			max =max * 8 / OutputConstants.timeGran;
		}
		return new LongWritable(max);
		
	}

	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			return null;
	}
	
	
}
