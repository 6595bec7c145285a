/*
 * Declares one measure, PeakEdgeStorage, that keeps the largest value in both the combiner and
 * reducer stages. The enum constructor stores each constant's type and its two functions. A static
 * block then derives each constant's complex index and the two counts that the getters return.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum BillingEdgeStorageMeasures implements MeasureDefinition {

	PeakEdgeStorage(	MeasureType.SIMPLE , 	AggregationFunction.MAXIMUM, 		 			AggregationFunction.MAXIMUM);
	
	private MeasureType measureType;
	/**
	 * Function applied at the combiner stage; kept separately from the reducer function because
	 * the two may differ.
	 */
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[BillingEdgeStorageMeasures.values().length];
		for (BillingEdgeStorageMeasures dvm : BillingEdgeStorageMeasures.values()) {
			// A SIMPLE measure maps to -1, and a COMPLEX one takes the next complex slot. With
			// only SIMPLE here, complexMeasuresCount stays 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Incremented for every constant whatever its type, so it ends at 1, the same as
			// values().length.
			simpleMeasuresCount++;
		}
	}

	BillingEdgeStorageMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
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
