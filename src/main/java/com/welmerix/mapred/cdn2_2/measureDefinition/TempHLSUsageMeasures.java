/*
 * Declares eight SIMPLE HLS usage measures. Unique viewers and the view session start and end
 * times carry NO_AGGREGATION at both stages. Session totals, peak concurrent session time, hourly
 * sessions, download volume and download connections are summed by combiner and reducer. The
 * constants supply their type and aggregation functions through the getters. The class-load block
 * gives each constant -1 as complex index and sets the shared counts to 8 simple and 0 complex.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum TempHLSUsageMeasures implements MeasureDefinition {

  /* measure name */        /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
	UniqueViewersHLS			(MeasureType.SIMPLE,    AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
	TotalViewSessions     (MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	PeakConcurrentViewSessionsTime    (MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),	
	ViewSessionStartTime (MeasureType.SIMPLE, AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
	ViewSessionEndTime (MeasureType.SIMPLE, AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
	TotalViewSessionsHour(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	DownloadVolumeHLS(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	DownloadConnectionsHLS(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
  
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	TempHLSUsageMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[TempHLSUsageMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		// The loop walks values() in ordinal order. A COMPLEX constant added anywhere would take
		// the next complex index in declaration order, starting at 0.
		for(TempHLSUsageMeasures dvm:TempHLSUsageMeasures.values()) {
			ordinalIndexMap[dvm.ordinal()] = (dvm.measureType() == MeasureType.SIMPLE) ? -1 : ((complex++));
			simple++;
		}
		
		simpleMeasuresCount = simple;
		complexMeasuresCount = complex;
	}
	
	/**
	 * Equals the ordinal, from 0 for UniqueViewersHLS to 7 for DownloadConnectionsHLS, so the
	 * simple index range matches the simple count of 8.
	 */
	public int getSimpleIndex() {
		return ordinal();
	}

	public int getComplexIndex() {
		return ordinalIndexMap[ordinal()];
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

  /**
   * The static block assigns this field before this declaration in textual order. Without an
   * initializer here, that value is kept.
   */
  public static int simpleMeasuresCount;
  public static int complexMeasuresCount;
  
  public int getSimpleMeasuresCount(){
  	return simpleMeasuresCount;
  }
  
  public int getComplexMeasuresCount(){
  	return complexMeasuresCount;
  }
}
