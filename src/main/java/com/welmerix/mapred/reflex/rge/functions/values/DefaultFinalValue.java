/*
 * Returns only the first value the collection's iterator yields; an empty collection makes next()
 * throw NoSuchElementException.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Collection;

import org.apache.hadoop.io.LongWritable;

public class DefaultFinalValue implements IFinalValue {

	@Override
	public double get(Collection<LongWritable> values , ReportContext rpContext) {
		return values.iterator().next().get();
	}
}
