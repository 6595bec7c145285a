/*
 * Describes one cube measure: its kind, its array slots, its combiner and reducer functions, and
 * the cube's measure counts.
 */
package com.welmerix.mapred.cdn2_2.job;

public interface MeasureDefinition {
	
	MeasureType measureType();
	
	int getSimpleIndex();
	
	int getComplexIndex();
	
	AggregationFunction getCombinerAggregationFunction();
	
	AggregationFunction getReducerAggregationFunction();
	
	int getSimpleMeasuresCount();
	
	int getComplexMeasuresCount();

}
