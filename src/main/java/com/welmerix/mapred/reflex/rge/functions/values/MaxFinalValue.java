/*
 * Returns the largest value in the collection; the running maximum starts at 0, so an empty or
 * all-negative collection yields 0.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Collection;

import org.apache.hadoop.io.LongWritable;

public class MaxFinalValue implements IFinalValue {

	@Override
	public double get(Collection<LongWritable> values,ReportContext rpContext) {
		long max =0;
		values.iterator();
		for(LongWritable l:values) {
			max = Math.max(max, l.get());
		}
		return max;
	}
}
