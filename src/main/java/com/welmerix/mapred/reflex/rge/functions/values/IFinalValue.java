/*
 * Strategy that reduces a collection of long values, with the report context at hand, to one
 * double.
 */
package com.welmerix.mapred.reflex.rge.functions.values;

import com.welmerix.mapred.reflex.rge.context.ReportContext;

import java.util.Collection;

import org.apache.hadoop.io.LongWritable;

public interface IFinalValue {

	double get(Collection<LongWritable> values,ReportContext rpContext);
}
