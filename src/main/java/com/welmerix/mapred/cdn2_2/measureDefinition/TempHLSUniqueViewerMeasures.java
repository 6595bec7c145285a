/*
 * Declares two SIMPLE measures: a unique HLS viewer value that neither stage aggregates, and a
 * view session total that is summed at combiner and reducer. Each constant stores its type and its
 * two aggregation functions, which the getters return unchanged. The static block then records -1
 * as the complex index of both constants and sets the shared counts to 2 simple and 0 complex.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum TempHLSUniqueViewerMeasures implements MeasureDefinition {

  /* measure name */                   /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
		UniqueViewersHLS				(MeasureType.SIMPLE,    AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
		TotalViewSessions		(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
  
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	TempHLSUniqueViewerMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	/**
	 * This array is created while the enum class initializes, after all constants exist, so
	 * values() already returns both constants here.
	 */
	private static int[] ordinalIndexMap = new int[TempHLSUniqueViewerMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(TempHLSUniqueViewerMeasures dvm:TempHLSUniqueViewerMeasures.values()) {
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
	 * Reads the map built at class load. For both constants here it yields -1, which is not a
	 * usable array position.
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

  public static int simpleMeasuresCount;
  public static int complexMeasuresCount;
  
  public int getSimpleMeasuresCount(){
  	return simpleMeasuresCount;
  }
  
  public int getComplexMeasuresCount(){
  	return complexMeasuresCount;
  }
}
