/*
 * Defines eight download measures. Six are SIMPLE, and two are COMPLEX: UniqueViewers, aggregated
 * with PCSA, and PeakConcurrentConn, aggregated with MAXIMUM_CONCURRENT_COUNT. The static block
 * walks the constants in ordinal order and gives the COMPLEX ones consecutive complex slots.
 * Callers index simple values by ordinal and complex values by the slot from getComplexIndex.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum DownloadVolumesMeasures implements MeasureDefinition {

	DownloadConnections(    	MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	DownloadVolume (			MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	/**
	 * Third in order (ordinal 2) and the first COMPLEX constant, so it receives complex index 0.
	 */
	UniqueViewers( 		MeasureType.COMPLEX, 		AggregationFunction.PCSA, 							AggregationFunction.PCSA),
	TotalConcurrentConn(  	MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	/**
	 * The only measure here that keeps the smallest value at both stages.
	 */
	MinDownBandwidth( 	MeasureType.SIMPLE, 		AggregationFunction.MINIMUM, 	 				AggregationFunction.MINIMUM),
	TotalDownloadDuration( MeasureType.SIMPLE, 	AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	PeakDownBandwidth( 	MeasureType.SIMPLE, 		AggregationFunction.MAXIMUM, 	 	 			AggregationFunction.MAXIMUM),
	/**
	 * Last constant (ordinal 7) and the second COMPLEX one, so it receives complex index 1.
	 */
	PeakConcurrentConn( 	MeasureType.COMPLEX, 		AggregationFunction.MAXIMUM_CONCURRENT_COUNT, 		AggregationFunction.MAXIMUM_CONCURRENT_COUNT);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[DownloadVolumesMeasures.values().length];
		for (DownloadVolumesMeasures dvm : DownloadVolumesMeasures.values()) {
			// Traced, this yields -1 for ordinals 0, 1, 3, 4, 5 and 6, 0 for ordinal 2 and 1 for
			// ordinal 7. complexMeasuresCount ends at 2.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Incremented for all eight constants, COMPLEX included, so it ends at 8.
			simpleMeasuresCount++;
		}
	}

	DownloadVolumesMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		return this.ordinal();
	}
	
	public int getComplexIndex() {
		// Returns 0 for UniqueViewers, 1 for PeakConcurrentConn and -1 for the rest.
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
		// Returns 2, enough for a complex array holding UniqueViewers and PeakConcurrentConn.
		return complexMeasuresCount;
	}
	
}
