/*
 * Defines one summed measure, DownloadVolume. Its static table is named ordinalComplexIndexMap but
 * is filled and read the same way as the index maps in the sibling enums. The getters expose the
 * index, type, functions and counts.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum DownloadVolumeClassificationMeasures implements MeasureDefinition {

	DownloadVolume (		MeasureType.SIMPLE, 		AggregationFunction.SUMMATION, 		 			AggregationFunction.SUMMATION);
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	/**
	 * One entry per ordinal, where -1 means the measure has no complex slot.
	 */
	private static int[] ordinalComplexIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	static {
		ordinalComplexIndexMap = new int[DownloadVolumeClassificationMeasures.values().length];
		for (DownloadVolumeClassificationMeasures dvm : DownloadVolumeClassificationMeasures.values()) {
			// DownloadVolume is SIMPLE, so its entry is -1 and the complex count stays 0.
			ordinalComplexIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			// Ends at 1, the number of constants.
			simpleMeasuresCount++;
		}
	}

	DownloadVolumeClassificationMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}
	
	public int getSimpleIndex() {
		return this.ordinal();
	}
	
	public int getComplexIndex() {
		// Returns -1 for DownloadVolume.
		return ordinalComplexIndexMap[this.ordinal()];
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
