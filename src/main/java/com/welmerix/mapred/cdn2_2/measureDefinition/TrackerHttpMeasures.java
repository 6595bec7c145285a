/*
 * Holds a single SIMPLE measure counting HTTP requests, summed by both combiner and reducer. The
 * constant keeps its type and aggregation functions for the getters. A static block fills the
 * ordinal-to-complex-index map and the shared static counts. With one simple constant,
 * NumHttpRequests has simple index 0 and complex index -1, and the counts are 1 and 0.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum TrackerHttpMeasures implements MeasureDefinition {

  /* measure name */     	  /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
  NumHttpRequests 				(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
      
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	TrackerHttpMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[TrackerHttpMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(TrackerHttpMeasures dvm:TrackerHttpMeasures.values()) {
			ordinalIndexMap[dvm.ordinal()] = (dvm.measureType() == MeasureType.SIMPLE) ? -1 : ((complex++));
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

  /**
   * The static block earlier in the class sets this field. Static initialization runs in textual
   * order, so giving this declaration an initializer would overwrite the count.
   */
  public static int simpleMeasuresCount;
  public static int complexMeasuresCount;
  
  /**
   * This is an instance method over static state, so any constant returns the same total.
   */
  public int getSimpleMeasuresCount(){
  	return simpleMeasuresCount;
  }
  
  public int getComplexMeasuresCount(){
  	return complexMeasuresCount;
  }
	

}
