/*
 * Lists per-service measures. A peak concurrent connection measure is COMPLEX and aggregated with
 * MAXIMUM_CONCURRENT_COUNT, and storage usage and quota measures are SIMPLE and aggregated with
 * MAXIMUM at both combiner and reducer. Each constant carries its type and its two aggregation
 * functions, which the getters read back. A static block assigns complex slots in ordinal order
 * and fills the shared static counts that the instance count getters return.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum ServiceIdMeasures implements MeasureDefinition {

  /* measure name */            /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
		PeakConcurrentConn							(MeasureType.COMPLEX, AggregationFunction.MAXIMUM_CONCURRENT_COUNT, AggregationFunction.MAXIMUM_CONCURRENT_COUNT),
		TotalStorageUsage                (MeasureType.SIMPLE,  AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
		TotalStorageQuota								(MeasureType.SIMPLE,  AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM);
  
    private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	ServiceIdMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[ServiceIdMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(ServiceIdMeasures dvm:ServiceIdMeasures.values()) {
			// Only COMPLEX constants take a slot, numbered from 0 in declaration order.
			// PeakConcurrentConn gets 0, TotalStorageUsage and TotalStorageQuota get -1, and the
			// complex count ends at 1.
			ordinalIndexMap[dvm.ordinal()] = (dvm.measureType() == MeasureType.SIMPLE) ? -1 : ((complex++));
			// Every constant is counted here, the complex one included, so the simple count is 3.
			// That equals values().length and is one past the highest ordinal that getSimpleIndex
			// can return.
			simple++;
		}
		
		simpleMeasuresCount = simple;
		complexMeasuresCount = complex;
	}
	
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

  public static int simpleMeasuresCount;
  public static int complexMeasuresCount;
  
  public int getSimpleMeasuresCount(){
  	return simpleMeasuresCount;
  }
  
  public int getComplexMeasuresCount(){
  	return complexMeasuresCount;
  }
	
}
