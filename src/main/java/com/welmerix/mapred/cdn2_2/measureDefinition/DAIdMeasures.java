/*
 * Defines eleven measures mixing peak, alert-count, sum and average aggregations. Only
 * PeakConcurrentConn is COMPLEX. The static block gives that constant complex slot 0 and leaves -1
 * for every other ordinal. Callers use the simple index, the complex index and the two counts to
 * place values in separate simple and complex arrays.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum DAIdMeasures implements MeasureDefinition {

	/**
	 * The single COMPLEX constant. It is first in order, so it takes complex index 0 and makes
	 * complexMeasuresCount 1.
	 */
	PeakConcurrentConn(	MeasureType.COMPLEX, 	AggregationFunction.MAXIMUM_CONCURRENT_COUNT, 		AggregationFunction.MAXIMUM_CONCURRENT_COUNT),
	PeakConcurrentConnAlertCount(MeasureType.SIMPLE, 	AggregationFunction.SUMMATION , AggregationFunction.SUMMATION),
	PeakLinkNetIn(MeasureType.SIMPLE, AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
	PeakLinkNetOut(MeasureType.SIMPLE, AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
	LinkInUtilAlertCount(MeasureType.SIMPLE, AggregationFunction.SUMMATION , AggregationFunction.SUMMATION),
	LinkOutUtilAlertCount(MeasureType.SIMPLE, AggregationFunction.SUMMATION , AggregationFunction.SUMMATION),
	PeakCpuUsage(MeasureType.SIMPLE, AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
	/**
	 * The only constant whose combiner and reducer functions differ: COMBINER_AVERAGE at the
	 * combiner, then SUMMATION at the reducer.
	 */
	AvgCpuUsage(MeasureType.SIMPLE, AggregationFunction.COMBINER_AVERAGE , AggregationFunction.SUMMATION),
	CpuUsageAlertCount(MeasureType.SIMPLE, AggregationFunction.SUMMATION , AggregationFunction.SUMMATION),
	LinkNetInSum(MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	LinkNetOutSum(MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[DAIdMeasures.values().length];
		for (DAIdMeasures dvm : DAIdMeasures.values()) {
			// Tracing the loop gives PeakConcurrentConn (ordinal 0) the value 0 and raises the
			// counter to 1. Ordinals 1 through 10 all get -1.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Runs for all eleven constants, including the COMPLEX one, so the simple count is 11.
			simpleMeasuresCount++;
		}
	}

	DAIdMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		// Even PeakConcurrentConn has simple index 0, since this returns the ordinal for both
		// types.
		return this.ordinal();
	}
	
	public int getComplexIndex() {
		// Returns 0 for PeakConcurrentConn and -1 for all others.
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
