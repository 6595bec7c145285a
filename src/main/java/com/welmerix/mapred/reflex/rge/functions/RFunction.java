/*
 * Stands for a report column whose value is always the literal text R. The supplied final-value
 * strategy and the label R go to AbstractComputable, and neither compute method reads its
 * arguments.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;

public class RFunction extends AbstractComputable {

	public RFunction(IFinalValue finalValue) {
		super(finalValue, "R");
	}
	@Override
	public Writable compute(Map<LongWritable,LongWritable> input,EnumMap<DimensionConstants,LongWritable> dimensionMap,ReportContext rpContext, int ch) {
		return new Text("R");
	}
	
	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable,LongWritable> input,EnumMap<DimensionConstants,LongWritable> dimensionMap,ReportContext rpContext, int ch) {
		// compute_map produces no per-timestamp map; a caller gets null back.
		return null;
	}
}
