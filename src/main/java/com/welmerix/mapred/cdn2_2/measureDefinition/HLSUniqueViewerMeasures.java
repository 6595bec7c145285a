/*
 * Pairs a PCSA-aggregated complex unique-viewer measure with a summed simple session count.
 * Load-time code numbers the complex constants densely and counts all constants. getSimpleIndex
 * and getComplexIndex then give each constant its slot number for either kind.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum HLSUniqueViewerMeasures implements MeasureDefinition {
	UniqueViewersHLS(MeasureType.COMPLEX, AggregationFunction.PCSA,
			AggregationFunction.PCSA),
	TotalViewSessions(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	HLSUniqueViewerMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		ordinalIndexMap = new int[values().length];
		for (HLSUniqueViewerMeasures dvm : values()) {
			// The post-increment hands out 0, 1, ... to complex constants in declaration order,
			// and simple ones get -1. Here UniqueViewersHLS gets 0 and TotalViewSessions gets -1,
			// leaving complexMeasuresCount at 1.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			// Increments for complex constants too, so the total here is 2.
			simpleMeasuresCount++;
		}
	}

	public int getSimpleIndex() {
		return ordinal();
	}

	public int getComplexIndex() {
		return ordinalIndexMap[ordinal()];
	}

	@Override
	public MeasureType measureType() {
		return measureType;
	}

	@Override
	public AggregationFunction getCombinerAggregationFunction() {
		return combAggFunc;
	}

	@Override
	public AggregationFunction getReducerAggregationFunction() {
		return redAggFunc;
	}

	@Override
	public int getSimpleMeasuresCount() {
		return simpleMeasuresCount;
	}

	@Override
	public int getComplexMeasuresCount() {
		return complexMeasuresCount;
	}
}
