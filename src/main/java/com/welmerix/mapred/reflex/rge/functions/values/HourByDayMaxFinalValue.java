/*
 * Takes the largest value, starting from 0, then scales it by 8/300 in long arithmetic, so the
 * result truncates: 599 gives 4792/300 = 15.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Collection;

import org.apache.hadoop.io.LongWritable;

public class HourByDayMaxFinalValue implements IFinalValue {

	@Override
	public double get(Collection<LongWritable> values,ReportContext rpContext) {
		long max =0;
		values.iterator();
		for(LongWritable l:values) {
			max = Math.max(max, l.get());
		}
		max =  max * 8 / 300;
		return max;
	}
}
