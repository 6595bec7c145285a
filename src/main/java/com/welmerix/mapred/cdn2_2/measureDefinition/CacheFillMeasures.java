/*
 * Defines three cache-fill measures, each summed in both the combiner and reducer stages. Their
 * ordinals give their simple positions, and a static table gives their complex positions. Java
 * runs the constant constructors first, then the counter initializers, then the static block. So
 * the block can read each measureType and starts counting from 0.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum CacheFillMeasures implements MeasureDefinition {

	CacheDownloadConnections (	MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	CacheDownloadVolume (		MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION),
	TotalFromOrigin (		MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		// Sized by constant count so it can be indexed directly by ordinal.
		ordinalIndexMap = new int[CacheFillMeasures.values().length];
		for (CacheFillMeasures dvm : CacheFillMeasures.values()) {
			// All three constants are SIMPLE, so every entry becomes -1 and complexMeasuresCount
			// stays 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			simpleMeasuresCount++;
		}
	}

	CacheFillMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		// Order of declaration fixes the index: CacheDownloadConnections 0, CacheDownloadVolume 1,
		// TotalFromOrigin 2. Reordering the constants moves these positions.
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
		// Returns the static total, 3 here, through an instance method.
		return simpleMeasuresCount;
	}
	
	public int getComplexMeasuresCount() {
		return complexMeasuresCount;
	}

}
