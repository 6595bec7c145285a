/*
 * Defines three SIMPLE session measures, for initial sessions, logins and logouts, each summed by
 * both combiner and reducer. Every constant stores its measure type and the two aggregation
 * functions that the getters return. A static block run at class load assigns complex indices only
 * to non-SIMPLE constants, of which there are none here. It records the simple count as the number
 * of constants.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum UserSesssionsMeasures implements MeasureDefinition {

  /* measure name */                         /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
  InitSessions			(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	NoOfLogins			(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
	NoOfLogouts				(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);            
  
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	UserSesssionsMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[UserSesssionsMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		// Iterates in ordinal order. InitSessions, NoOfLogins and NoOfLogouts each receive -1, the
		// simple counter ends at 3 and the complex counter at 0.
		for(UserSesssionsMeasures dvm:UserSesssionsMeasures.values()) {
			ordinalIndexMap[dvm.ordinal()] = (dvm.measureType() == MeasureType.SIMPLE) ? -1 : ((complex++));
			simple++;
		}
		
		simpleMeasuresCount = simple;
		complexMeasuresCount = complex;
	}
	
	public int getSimpleIndex() {
		return ordinal();
	}

	/**
	 * Returns -1 for each constant here, so the result is usable as an index only when
	 * measureType() is not SIMPLE.
	 */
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
   * The static block above fills this field during class initialization, before this declaration
   * runs. The declaration has no initializer, so the computed value is kept.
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
