/*
 * Defines six simple, summed measures, each carrying its type and its combiner and reducer
 * aggregation functions. A static block runs at class load and fills a shared
 * ordinal-to-complex-index map and two counters, which every constant reports through its getters.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum Map1CachingPerformanceMeasures implements MeasureDefinition {
    CacheDownloadConnections(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    TotalCacheHit(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    TotalCacheInvalid(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    TotalCacheMiss(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    CacheDownloadVolume(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    CacheTotalDownloadDuration(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
     /**
      * The trailing comma before this semicolon is legal, so constants can be appended without
      * editing the previous line.
      */
     ;
	
    private MeasureType measureType;
    private AggregationFunction combAggFunc;
    private AggregationFunction redAggFunc;
    
    private static int[] ordinalIndexMap;
    public static int simpleMeasuresCount=0;
    public static int complexMeasuresCount=0;
    
    Map1CachingPerformanceMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
        this.measureType = t;
        this.combAggFunc = caf;
        this.redAggFunc = raf;
    }

	static {
		ordinalIndexMap = new int[values().length];
		for (Map1CachingPerformanceMeasures dvm : values()) {
			// No constant is complex, so every slot gets -1 and complexMeasuresCount remains 0.
			ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1
					: complexMeasuresCount++;
			// Reaches 6, one per constant.
			simpleMeasuresCount++;
		}
	}

	/**
	 * Equals the ordinal, ranging from 0 to 5 here.
	 */
	public int getSimpleIndex() {
		return ordinal();
	}

	public int getComplexIndex() {
		// For this enum the lookup always yields -1.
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
