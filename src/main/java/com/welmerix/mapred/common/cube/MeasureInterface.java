package com.welmerix.mapred.common.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.function.Function;

import java.util.EnumMap;

/**
 * Measures interface contains property for Measure. Most of the methods are implemented by Enumeration {@link Enum}. 
 *
 */
public interface MeasureInterface {

	/**
	 * Cube reads the type lists of both functions to assign storage slots, so neither may return
	 * null.
	 */
	public Function getCombinerFunction();
	
	public Function getReducerFunction();
	
	/**
	 * May return null; Cube then omits the measure from the name map.
	 */
	public String getNameIdSource();

	public EnumMap<DataType, Integer> getDataTypeIndexMap();
}
