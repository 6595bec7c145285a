/*
 * Defines three data-collection measures. DownloadSize and LogDownloadForTime keep the maximum,
 * and RecordCount is summed, with the same function at the combiner and reducer stages.
 * Constructors store each constant's settings, and then a static block derives the complex-index
 * table and counts. The instance getters return these per-constant and per-enum values.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum DataCollectionMeasures implements MeasureDefinition {

	/**
	 * MAXIMUM at both stages means the final value is the largest one seen across all inputs.
	 */
	DownloadSize(MeasureType.SIMPLE, AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
	RecordCount(MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	LogDownloadForTime(MeasureType.SIMPLE, AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[DataCollectionMeasures.values().length];
		for (DataCollectionMeasures dvm : DataCollectionMeasures.values()) {
			// No constant is COMPLEX, so all three entries are -1.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Ends at 3, one for each constant.
			simpleMeasuresCount++;
		}
	}

	DataCollectionMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		// Ordinals give DownloadSize 0, RecordCount 1 and LogDownloadForTime 2.
		return this.ordinal();
	}
	
	public int getComplexIndex() {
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
