/*
 * Enum of view-session measures, each carrying its measure type plus the aggregation functions for
 * the combiner and reducer stages. The static block gives each complex measure a dense index in
 * declaration order, marks simple ones with -1 and adds one to simpleMeasuresCount for every
 * constant. The getters then report these indexes and counts.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum ViewSessions_DimensionMeasures implements MeasureDefinition
{
	DownloadVolumeHLS(MeasureType.SIMPLE, AggregationFunction.SUMMATION, 
			AggregationFunction.SUMMATION), 
	
	TotalViewSessions(MeasureType.SIMPLE, AggregationFunction.SUMMATION, 
			AggregationFunction.SUMMATION);
	
	ViewSessions_DimensionMeasures(MeasureType t,AggregationFunction caf,AggregationFunction raf)
	{
		measureType=t;
		combAggFunc=caf;
		redAggFunc=raf;
	}
	
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	/**
	 * Indexed by ordinal; static field initializers run before the static block below, so this
	 * array already exists when that block fills it.
	 */
	private static int ordinalIndexMap[]= new int[ViewSessions_DimensionMeasures.values().length];
	public static int simpleMeasuresCount=0;
	public static int complexMeasuresCount=0;

	@Override
	public int getSimpleIndex() {
		
		return ordinal();
	}

	@Override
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
	
	static
	{
		for(ViewSessions_DimensionMeasures dvm : ViewSessions_DimensionMeasures.values())
		{
			// Complex measures take consecutive indexes 0, 1, ... from complexMeasuresCount; with
			// the two SIMPLE constants here, both entries are -1, complexMeasuresCount stays 0 and
			// simpleMeasuresCount ends at 2.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
			simpleMeasuresCount++;
		}
	}

	@Override
	public int getSimpleMeasuresCount() 
	{
		return simpleMeasuresCount;
	}

	@Override
	public int getComplexMeasuresCount() 
	{
		
		return complexMeasuresCount;
	}
	
}
