/*
 * Describes six caching-performance measures, all SIMPLE and all summed at both the combiner and
 * reducer stages. Each constant supplies its type and functions through the constructor. The
 * static block, which runs after every constant exists, derives the complex-index table and the
 * measure counts. Callers read positions through getSimpleIndex and getComplexIndex and size their
 * value arrays from the count getters.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum CachingPerformanceMeasures implements MeasureDefinition {

	CacheDownloadConnections(MeasureType.SIMPLE, AggregationFunction.SUMMATION, 			AggregationFunction.SUMMATION),
	TotalCacheHit(			 MeasureType.SIMPLE, AggregationFunction.SUMMATION, 			AggregationFunction.SUMMATION),
	TotalCacheInvalid(		 MeasureType.SIMPLE, AggregationFunction.SUMMATION, 			AggregationFunction.SUMMATION),
	TotalCacheMiss(			 MeasureType.SIMPLE, AggregationFunction.SUMMATION, 			AggregationFunction.SUMMATION),
    CacheDownloadVolume(     MeasureType.SIMPLE, AggregationFunction.SUMMATION,				AggregationFunction.SUMMATION),
    CacheTotalDownloadDuration( MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	/**
	 * Holds one complex index per ordinal, filled once in the static block, where -1 marks a
	 * SIMPLE measure.
	 */
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[CachingPerformanceMeasures.values().length];
		for (CachingPerformanceMeasures dvm : CachingPerformanceMeasures.values()) {
			// Every constant takes the -1 branch here, so complexMeasuresCount ends at 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Counts every constant, ending at 6.
			simpleMeasuresCount++;
		}
	}

	CachingPerformanceMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		// Index equals ordinal, so for example TotalCacheMiss is 3 and CacheTotalDownloadDuration
		// is 5.
		return this.ordinal();
	}
	
	public int getComplexIndex() {
		// Returns -1 for each constant in this enum, because none is COMPLEX.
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
