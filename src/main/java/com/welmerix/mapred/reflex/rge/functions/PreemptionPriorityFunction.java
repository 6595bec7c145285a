/*
 * Report column headed "Preemption priority" whose cell is always the constant text "00". The
 * sample map, dimensions and context are ignored, and compute_map returns null.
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

public class PreemptionPriorityFunction extends AbstractComputable {

	public PreemptionPriorityFunction(IFinalValue finalValue) {
		super(finalValue, "Preemption priority");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		return new Text("00");
	}

	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			return null;
	}
}
