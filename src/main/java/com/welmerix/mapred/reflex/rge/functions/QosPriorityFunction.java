/*
 * Report column headed "QoS Priority" whose cell is the TOS dimension value written as a decimal
 * number. Sample values are not used, and compute_map returns null.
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

public class QosPriorityFunction extends AbstractComputable{

	public QosPriorityFunction(IFinalValue finalValue) {
		super(finalValue, "QoS Priority");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		// Throws NullPointerException when TOS is absent from dimensionMap.
		return new Text(dimensionMap.get(DimensionConstants.TOS).toString());
	}
	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			return null;
	}
}
