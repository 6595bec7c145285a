/*
 * Defines nine per-storage measures, all of SIMPLE type, covering link traffic peaks and sums,
 * link utilisation alert counts and CPU usage. Each constant fixes the aggregation applied by the
 * combiner and by the reducer. Most use MAXIMUM or SUMMATION at both stages, while AvgCpuUsage
 * pairs COMBINER_AVERAGE at the combiner with SUMMATION at the reducer. A static block fills the
 * ordinal-to-complex-index map and the shared counts that the instance getters expose.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

import com.welmerix.mapred.cdn2_2.job.AggregationFunction;
import com.welmerix.mapred.cdn2_2.job.MeasureDefinition;
import com.welmerix.mapred.cdn2_2.job.MeasureType;

public enum StorageIdMeasures implements MeasureDefinition {

  /* measure name */            /*measure Type*/        /*combiner aggregation function*/  /*reducer aggreagtion function*/
  PeakLinkNetIn(MeasureType.SIMPLE,    AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
  PeakLinkNetOut(MeasureType.SIMPLE,    AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
  LinkInUtilAlertCount(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
  LinkOutUtilAlertCount(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
  PeakCpuUsage(MeasureType.SIMPLE,    AggregationFunction.MAXIMUM, AggregationFunction.MAXIMUM),
  /**
   * This is the only constant in this enum whose combiner and reducer functions differ, so the two
   * aggregation getters return different values for it.
   */
  AvgCpuUsage(MeasureType.SIMPLE,    AggregationFunction.COMBINER_AVERAGE, AggregationFunction.SUMMATION),
  CpuUsageAlertCount(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
  LinkNetInSum(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION),
  LinkNetOutSum(MeasureType.SIMPLE,    AggregationFunction.SUMMATION, AggregationFunction.SUMMATION);
    
	private MeasureType measureType;
	private AggregationFunction combAggFunc;
	private AggregationFunction redAggFunc;
	
	StorageIdMeasures(MeasureType t, AggregationFunction caf, AggregationFunction raf){
		measureType = t;
		combAggFunc = caf;
		redAggFunc = raf;
	}
	
	private static int[] ordinalIndexMap = new int[StorageIdMeasures.values().length];
	
	static {
		int simple = 0;
		int complex = 0;
		
		for(StorageIdMeasures dvm:StorageIdMeasures.values()) {
			// No constant here is COMPLEX, so every entry becomes -1 and the complex counter stays
			// at 0, giving counts of 9 simple and 0 complex.
			ordinalIndexMap[dvm.ordinal()] = (dvm.measureType() == MeasureType.SIMPLE) ? -1 : ((complex++));
			simple++;
		}
		
		simpleMeasuresCount = simple;
		complexMeasuresCount = complex;
	}
	
	/**
	 * Returns the ordinal, from 0 for PeakLinkNetIn to 8 for LinkNetOutSum. Inserting or
	 * reordering constants shifts the simple index of every constant after the change.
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

  public static int simpleMeasuresCount;
  public static int complexMeasuresCount;
  
  public int getSimpleMeasuresCount(){
  	return simpleMeasuresCount;
  }
  
  public int getComplexMeasuresCount(){
  	return complexMeasuresCount;
  }
	
}
