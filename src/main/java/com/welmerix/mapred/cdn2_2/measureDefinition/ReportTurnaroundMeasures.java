/*
 * Describes the start and end time measures of report generation as SIMPLE enum constants, and
 * neither the combiner nor the reducer aggregates them. On class load a static block walks
 * values() in ordinal order. It gives each non-SIMPLE constant the next complex index, gives each
 * SIMPLE one -1, and counts every constant toward the simple total. Both constants here are
 * simple, so ReportGenStartTime has simple index 0 and ReportGenEndTime has 1, both have complex
 * index -1, and the counts are 2 and 0.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum ReportTurnaroundMeasures implements MeasureDefinition {

  /* measure name */            /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
  ReportGenStartTime(MeasureType.SIMPLE,    AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION),
  ReportGenEndTime(MeasureType.SIMPLE,    AggregationFunction.NO_AGGREGATION, AggregationFunction.NO_AGGREGATION);
    
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	ReportTurnaroundMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	/**
	 * The array is sized by the constant count and indexed by ordinal. It holds -1 for simple
	 * measures, so a getComplexIndex result is a valid array position only for a non-SIMPLE
	 * constant.
	 */
	private static int[] ordinalIndexMap = new int[ReportTurnaroundMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(ReportTurnaroundMeasures dvm:ReportTurnaroundMeasures.values()) {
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
   * The static block, which comes before this declaration in the text, writes this field. There is
   * no initializer here, so the computed value stays, whereas an added initializer would reset it.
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
