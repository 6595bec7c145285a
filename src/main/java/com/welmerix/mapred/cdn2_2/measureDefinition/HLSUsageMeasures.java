/*
 * Defines seven usage measures. Two are complex, aggregated by PCSA and by maximum concurrent
 * count, and five are simple and summed. A static block runs once at class load, gives complex
 * constants a dense index and counts constants. The instance getters read those shared statics.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum HLSUsageMeasures implements MeasureDefinition {
	UniqueViewersHLS(MeasureType.COMPLEX, AggregationFunction.PCSA,
			AggregationFunction.PCSA),
	TotalViewSessions(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	PeakConcurrentViewSessionsTime(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	PeakConcurrentViewSessions(MeasureType.COMPLEX,
			AggregationFunction.MAXIMUM_CONCURRENT_COUNT, AggregationFunction.MAXIMUM_CONCURRENT_COUNT),
	TotalViewSessionsHour(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	DownloadVolumeHLS(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
			
			DownloadConnectionsHLS(MeasureType.SIMPLE,
					AggregationFunction.SUMMATION, AggregationFunction.SUMMATION)
			
	;

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	HLSUsageMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		// The static field initializers above run before this block, so both counters start at 0
		// here.
		ordinalIndexMap = new int[values().length];
		for (HLSUsageMeasures dvm : values()) {
			// Example: UniqueViewersHLS maps to 0, PeakConcurrentViewSessions to 1, and every
			// simple constant to -1, so complexMeasuresCount ends at 2 and simpleMeasuresCount at
			// 7.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			simpleMeasuresCount++;
		}
	}

	public int getSimpleIndex() {
		return ordinal();
	}

	/**
	 * Returns -1 for simple constants, and -1 is not a valid array index, so check measureType()
	 * before indexing with this.
	 */
	public int getComplexIndex() {
		return ordinalIndexMap[ordinal()];
	}

	@Override
	public MeasureType measureType() {
		return measureType;
	}

	@Override
	public AggregationFunction getCombinerAggregationFunction() {
		return combAggFunc;
	}

	@Override
	public AggregationFunction getReducerAggregationFunction() {
		return redAggFunc;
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
