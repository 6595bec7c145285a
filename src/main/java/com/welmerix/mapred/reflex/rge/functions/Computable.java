/*
 * Contract for one report column. compute yields the cell as a Writable, compute_map yields a
 * per-timestamp map of values, and getHeader yields the column title.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;

import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Writable;

public interface Computable {
	
	/**
	 * Implementations receive loopCount as ch and use it as a mode switch; for example, 1 turns on
	 * rate conversion in AverageFunction and PeakFunction.
	 */
	Writable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int loopCount);
	Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int loopCount);
	String getHeader();
	
}
