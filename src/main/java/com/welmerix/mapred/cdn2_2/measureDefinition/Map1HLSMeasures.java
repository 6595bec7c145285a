/*
 * Defines five simple measures. Three are summed, and EndTime and ProfileBitrate use MAXIMUM at
 * both the combiner and reducer stages. Each constant holds its type and aggregation functions,
 * and a class-load block fills the shared complex-index map and the counters the getters return.
 * HLSBodyToClientMeasures and HLSProfileSwitchMeasures size their own index maps from this enum's
 * constant count.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum Map1HLSMeasures implements MeasureDefinition {
	DownloadVolume(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	DownloadConnections(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	BodyToClientBytes(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	EndTime(MeasureType.SIMPLE,
			AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
	ProfileBitrate(MeasureType.SIMPLE,
			AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),		
	;

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	Map1HLSMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		// Changing the number of constants here also changes the map size in the two enums that
		// read this enum's values().length.
		ordinalIndexMap = new int[values().length];
		for (Map1HLSMeasures dvm : values()) {
			// All constants are simple, so every entry is -1, complexMeasuresCount stays 0 and
			// simpleMeasuresCount reaches 5.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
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
		return this.measureType;
	}

	@Override
	public AggregationFunction getCombinerAggregationFunction() {
		return this.combAggFunc;
	}

	@Override
	public AggregationFunction getReducerAggregationFunction() {
		return this.redAggFunc;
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
