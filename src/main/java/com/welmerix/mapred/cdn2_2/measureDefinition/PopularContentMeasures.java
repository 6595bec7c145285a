/*
 * Defines eight measures. Six are simple and are summed or kept by minimum or maximum. The other
 * two are complex: a PCSA unique-viewer count and a peak concurrent connection count aggregated by
 * maximum concurrent count. Constants carry their type and their combiner and reducer functions. A
 * class-load block numbers the complex constants densely and counts all constants, and the getters
 * expose those shared results.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum PopularContentMeasures implements MeasureDefinition {
    DownloadConnections(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    DownloadVolume(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    UniqueViewers(MeasureType.COMPLEX,
            AggregationFunction.PCSA, AggregationFunction.PCSA),
    TotalConcurrentConn(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    PeakConcurrentConn( MeasureType.COMPLEX,
            AggregationFunction.MAXIMUM_CONCURRENT_COUNT, AggregationFunction.MAXIMUM_CONCURRENT_COUNT),
    MinDownBandwidth(MeasureType.SIMPLE,
            AggregationFunction.MINIMUM, AggregationFunction.MINIMUM),
    TotalDownloadDuration(MeasureType.SIMPLE,
            AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
    PeakDownBandwidth(MeasureType.SIMPLE,
            AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
     ;
     
    private MeasureType measureType;
    private AggregationFunction combAggFunc;
    private AggregationFunction redAggFunc;
    
    /**
     * Maps an ordinal to its complex index, or -1 for a simple constant. It is written only in the
     * static block.
     */
    private static int[] ordinalIndexMap;
    public static int simpleMeasuresCount=0;
    public static int complexMeasuresCount=0;
    
    PopularContentMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf) {
        this.measureType = t;
        this.combAggFunc = caf;
        this.redAggFunc = raf;
    }
    
    static {
        ordinalIndexMap = new int[values().length];
        for(PopularContentMeasures dvm: values()) {
            // Trace: UniqueViewers (ordinal 2) gets 0 and PeakConcurrentConn (ordinal 4) gets 1,
            // while the six simple constants get -1, so complexMeasuresCount ends at 2.
            ordinalIndexMap[dvm.ordinal()] = dvm.measureType == MeasureType.SIMPLE ? -1 : complexMeasuresCount++;
            // Counts complex constants too, so simpleMeasuresCount is 8, equal to values().length.
            simpleMeasuresCount++;
        }
    }

    /**
     * Returns the ordinal for any constant, so a complex one such as UniqueViewers also gets a
     * simple index, 2.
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
