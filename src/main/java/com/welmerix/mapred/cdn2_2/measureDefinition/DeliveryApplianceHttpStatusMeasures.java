/*
 * Declares a single measure, NumHttpRequests, that is summed at both the combiner and reducer
 * stages. Its static block derives the complex index and the counts, as the other measure enums
 * do.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum DeliveryApplianceHttpStatusMeasures implements MeasureDefinition {

	/**
	 * As the only constant, it has ordinal 0 and therefore simple index 0.
	 */
	NumHttpRequests (MeasureType.SIMPLE, AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalIndexMap = new int[DeliveryApplianceHttpStatusMeasures.values().length];
		for (DeliveryApplianceHttpStatusMeasures dvm : DeliveryApplianceHttpStatusMeasures.values()) {
			// The SIMPLE type sends this constant to -1, leaving complexMeasuresCount at 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Ends at 1.
			simpleMeasuresCount++;
		}
	}

	DeliveryApplianceHttpStatusMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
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
		// Returns 1 here, so a simple-value array for this enum needs one slot.
		return simpleMeasuresCount;
	}
	
	public int getComplexMeasuresCount() {
		return complexMeasuresCount;
	}
	
}
