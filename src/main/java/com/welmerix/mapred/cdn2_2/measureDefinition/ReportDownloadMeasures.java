/*
 * Defines a single measure, a count of downloads, as an enum constant that carries its measure
 * type and the aggregation function for the combiner stage and for the reducer stage. Both stages
 * use summation here. At class load a static block builds a map from ordinal to complex-slot index
 * and fills the static simple and complex counts, which the instance getters return unchanged for
 * every constant. The sole constant therefore has simple index 0 and complex index -1, with counts
 * of 1 and 0.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum ReportDownloadMeasures implements MeasureDefinition {

  /* measure name */       /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
  NoOfDownloads(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
    
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	ReportDownloadMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[ReportDownloadMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(ReportDownloadMeasures dvm:ReportDownloadMeasures.values()) {
			// The loop counts every constant as simple, whatever its type, so the simple count
			// equals values().length and matches the ordinal-based simple index.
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
   * The static block above assigns this field before its declaration is reached. Adding an
   * initializer here would run afterwards and overwrite the computed count.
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
