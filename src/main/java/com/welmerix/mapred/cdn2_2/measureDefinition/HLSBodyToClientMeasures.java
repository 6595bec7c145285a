/*
 * Defines one summed simple measure as a MeasureDefinition, storing its type and the aggregation
 * used at the combiner and reducer stages. A static block runs at class load. It maps each
 * constant to an index among complex measures and tallies measure counts. The instance getters
 * report those shared results.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum HLSBodyToClientMeasures implements MeasureDefinition {
	BodyToClientBytes(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	;

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	HLSBodyToClientMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		// The map is sized from the constant count of Map1HLSMeasures, so loading this enum also
		// loads that one. The single constant here writes only slot 0.
		ordinalIndexMap = new int[Map1HLSMeasures.values().length];
		for (HLSBodyToClientMeasures dvm : values()) {
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			// Runs for every constant, so simpleMeasuresCount ends at 1 here and
			// complexMeasuresCount stays 0.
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
