/*
 * Defines the same five simple measures as Map1HLSMeasures in a different order. EndTime and
 * ProfileBitrate are marked NO_AGGREGATION at both stages, and the rest are summed. A static block
 * at class load builds the complex-index map and counters that each constant's getters report.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum Map2HLSMeasures implements MeasureDefinition {
	/**
	 * Ordinals differ from Map1HLSMeasures: EndTime is 0 here but 3 there. The getSimpleIndex
	 * values of the two enums therefore do not line up.
	 */
	EndTime(MeasureType.SIMPLE,
			AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
	DownloadVolume(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	DownloadConnections(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	ProfileBitrate(MeasureType.SIMPLE,
			AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),		
	BodyToClientBytes(MeasureType.SIMPLE,
			AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	;

	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;

	private static int[] ordinalIndexMap;
	public static int simpleMeasuresCount = 0;
	public static int complexMeasuresCount = 0;

	Map2HLSMeasures(MeasureType t, AggregationFunction caf,
			AggregationFunction raf) {
		this.measureType = t;
		this.combAggFunc = caf;
		this.redAggFunc = raf;
	}

	static {
		ordinalIndexMap = new int[values().length];
		for (Map2HLSMeasures dvm : values()) {
			// Every constant is simple, so all entries are -1 and complexMeasuresCount remains 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			// Ends at 5.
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
