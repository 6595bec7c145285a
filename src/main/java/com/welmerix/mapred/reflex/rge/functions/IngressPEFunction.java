/*
 * Report column headed "Ingress PE" that turns the PE_SRC dimension id into a router name through
 * IDNameBiMap. Sample values are not used, and compute_map returns null.
 */
package com.welmerix.mapred.reflex.rge.functions;

import com.welmerix.mapred.reflex.rge.context.ReportContext;
import com.welmerix.mapred.reflex.rge.functions.values.IFinalValue;
import com.welmerix.mapred.reflex.rge.reducers.DimensionConstants;
import com.welmerix.mapred.reflex.rge.reducers.IDNameBiMap;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;

public class IngressPEFunction extends AbstractComputable {

	public IngressPEFunction(IFinalValue finalValue) {
		super(finalValue, "Ingress PE");
	}

	@Override
	public Writable compute(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext, int ch) {
		// Throws NullPointerException when PE_SRC is absent from dimensionMap. The id is narrowed
		// to int for the lookup.
		long peSrc = dimensionMap.get(DimensionConstants.PE_SRC).get();
		String rtrName=null;
		// On IOException the stack trace is printed and rtrName stays null when it is wrapped in
		// Text.
		try {
			rtrName = IDNameBiMap.newInstance(null).getName((int) peSrc);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return new Text(rtrName);
	}
	@Override
	public Map<LongWritable, LongWritable> compute_map(Map<LongWritable, LongWritable> input,
			EnumMap<DimensionConstants, LongWritable> dimensionMap, ReportContext rpContext,int ch)
	{
			return null;
	}
	
	
}
