/*
 * Defines three summed simple measures, each using SUMMATION at both the combiner and reducer
 * stages. Each constant stores its type and two aggregation functions. A class-load block builds
 * the shared tables that getSimpleIndex, getComplexIndex and the count getters read.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum Map1CacheFillMeasures implements MeasureDefinition {
    CacheDownloadConnections(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    CacheDownloadVolume(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    TotalFromOrigin(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
     
    private MeasureType measureType;
    private AggregationFunction combAggFunc;
    private AggregationFunction redAggFunc;
    
    /**
     * Maps an ordinal to its position among complex constants, or to -1 for a simple one. It is
     * filled once in the static block.
     */
    private static int[] ordinalIndexMap;
    public static int simpleMeasuresCount=0;
    public static int complexMeasuresCount=0;
    
    Map1CacheFillMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
        this.measureType = t;
        this.combAggFunc = caf;
        this.redAggFunc = raf;
    }
    
    static {
        ordinalIndexMap = new int[values().length];
        for(Map1CacheFillMeasures dvm: values()) {
            // No constant here is complex, so every entry becomes -1 and complexMeasuresCount
            // stays 0.
            ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
            // Counts all three constants, giving 3.
            simpleMeasuresCount++;
        }
    }

    /**
     * Based on the ordinal, so inserting or reordering constants shifts the index of every later
     * constant.
     */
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
