/*
 * Declares two summed simple measures, each with a combiner and a reducer aggregation function.
 * Class loading fills a static ordinal-to-complex-index map and two measure counts, which the
 * getters of every constant share.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum HLSProfileSwitchMeasures implements MeasureDefinition {
	ProfileSwitchDowns(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	ProfileSwitchUps(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	;

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	HLSProfileSwitchMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		// The size comes from the five constants of Map1HLSMeasures rather than this enum's two.
		// Only slots 0 and 1 are written; the rest keep 0.
		ordinalIndexMap = new int[Map1HLSMeasures.values().length];
		for (HLSProfileSwitchMeasures dvm : values()) {
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			// Counts both constants whatever their type, giving simpleMeasuresCount 2. No constant
			// is complex, so complexMeasuresCount stays 0.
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
