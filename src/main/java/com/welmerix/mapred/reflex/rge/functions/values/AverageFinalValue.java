/*
 * Adds up every value and returns the plain sum as a double; the context is unused, and an empty
 * collection gives 0.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Collection;

import org.apache.hadoop.io.LongWritable;

public class AverageFinalValue implements IFinalValue {

	@Override
	public double get(Collection<LongWritable> values,ReportContext rpContext) {
		long sum =0;
		for(LongWritable l:values) {
			sum+=l.get();
		}
		return sum;
	}
}
