/*
 * Report column headed "Flow Direction" whose cell is always the constant text "A2Z". The sample
 * map, dimensions and context are ignored, and compute_map returns null.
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

public class DirectionFunction extends AbstractComputable {

	public DirectionFunction(IFinalValue finalValue) {
		super(finalValue, "Flow Direction");
	}
	@Override
	public Writable compute(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		return new Text("A2Z");
	}
	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input, EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch)
	{
			return null;
	}
	
	
}
