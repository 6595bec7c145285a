/*
 * Defines two connection measures, DownloadConnections and TotalDownloadDuration, both SIMPLE and
 * summed at each stage. A static block builds an ordinal-to-complex-index table and counts the
 * measures. The getters expose these values together with the stored type and functions.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum Connections_DimensionMeasures implements MeasureDefinition {

	DownloadConnections(MeasureType.SIMPLE, AggregationFunction.SUMMATION,AggregationFunction.SUMMATION),
	TotalDownloadDuration(MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	/**
	 * Filled before any getter can run, since static initialization completes before the enum is
	 * used.
	 */
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[Connections_DimensionMeasures.values().length];
		for (Connections_DimensionMeasures dvm : Connections_DimensionMeasures.values()) {
			// Both constants are SIMPLE, so both entries are -1.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Ends at 2, matching the number of constants, which is what getSimpleIndex ranges
			// over (0 and 1).
			simpleMeasuresCount++;
		}
	}

	Connections_DimensionMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	public int getSimpleIndex() {
		// DownloadConnections is 0 and TotalDownloadDuration is 1; inserting a constant before
		// them shifts both.
		return this.ordinal();
	}

	public int getComplexIndex() {
		// Always -1 here; a caller must not use the result as an array position for these
		// measures.
		return ordinalIndexMap[this.ordinal()];
	}

	public MeasureType measureType() {
		return measureType;
	}

	public AggregationFunction getCombinerAggregationFunction() {
		return combAggFunc;
	}

	public AggregationFunction getReducerAggregationFunction() {
		return redAggFunc;
	}

	public int getSimpleMeasuresCount() {
		return simpleMeasuresCount;
	}

	public int getComplexMeasuresCount() {
		return complexMeasuresCount;
	}

}
