package com.welmerix.mapred.common.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.collection.ValueCollection;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.common.function.Function;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;

/**
 * This abstract class holds different cube properties.
 *
 */
public abstract class CubeBase {
	
	/**
	 * Key definition defining which keys column would be used in the cube. 
	 * This definition can be an ordered subset of union of all keys. 
	 */
	public LinkedHashMap<Integer, EnumMap<DataType, Integer>> keyDefinition;
	
	/**
	 * Measure definition defining which measure column would be used in the cube.
	 * This definition can be an ordered subset of union of all measures.
	 */
	public LinkedHashMap<Integer, EnumMap<DataType, Integer>> measureDefinition;
	
	/**
	 * Field order for  Key 
	 * SortOrder=ASC means in ascending order which is a default field order thus would be used, DESC otherwise.
	 * keySortOrder will be null for case where default sort order is present for all key columns.
	 */
	public LinkedHashMap<Integer, SortOrder> keySortOrder;
	
	/**
	 * Key Column name
	 */
	public LinkedHashMap<Integer, String> nameIdSource;
	
	/**
	 * Measure Column name
	 */
	public LinkedHashMap<Integer, String> nameIdSourceForMeasureSet;

	/**
	 * Version field linked list.
	 */
	public LinkedList<Integer> versionField;
	
	/**
	 * combinerFunctionMap is linked hash map which contains key as measure Id and value as corresponding combiner function.
	 */
	public LinkedHashMap<Integer, Function> combinerFunctionMap;
	
	/**
	 * reducerFunctionMap is linked hash map which contains key as measure Id and value as corresponding reducer function.
	 */
	public LinkedHashMap<Integer, Function> reducerFunctionMap;
	
	/**
	 * This hash map containd measure Id and corresponding combiner function index
	 */
	public LinkedHashMap<Integer, EnumMap<DataType, Integer>> combinerFunctionIndexMap;
	
	/**
	 * This hash map contains measure Id and corresponding reducer function index.
	 */
	public LinkedHashMap<Integer, EnumMap<DataType, Integer>> reducerFunctionIndexMap;
	
	/**
	 * All maps start empty; keySortOrder may later be set to null by a subclass, so readers must
	 * check for null.
	 */
	public CubeBase() {
		keyDefinition = new LinkedHashMap<Integer, EnumMap<DataType, Integer>>();
		measureDefinition = new LinkedHashMap<Integer, EnumMap<DataType, Integer>>();
		keySortOrder = new LinkedHashMap<Integer, SortOrder>();
		nameIdSource = new LinkedHashMap<Integer, String>();
		nameIdSourceForMeasureSet = new LinkedHashMap<Integer, String>();
		versionField = new LinkedList<Integer>();
		combinerFunctionMap = new LinkedHashMap<Integer, Function>();
		reducerFunctionMap = new LinkedHashMap<Integer, Function>();
		combinerFunctionIndexMap = new LinkedHashMap<Integer, EnumMap<DataType, Integer>>();
		reducerFunctionIndexMap = new LinkedHashMap<Integer, EnumMap<DataType,Integer>>();
	}

	/**
	 * Runs preExecute of every combiner function.
	 */
	public void preCombinerExecute(Configuration config, Accumulator accum) {
		// Functions run in measure insertion order, since the maps are LinkedHashMaps filled in
		// ordinal order.
		for (Map.Entry<Integer, Function> entry : combinerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			f.preExecute(config, combinerFunctionIndexMap.get(entry.getKey()), accum);
		}
	}
	
	/**
	 * Callable on every input ValueCollection entry. 
	 * accum is auxiliary parameter for intermediate result storage
	 */
	public void combinerExecute(Configuration config, Accumulator accum, ValueCollection input) {
		for (Map.Entry<Integer, Function> entry : combinerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			f.execute(config, combinerFunctionIndexMap.get(entry.getKey()), accum, input);
		}
	}
	
	/**
	 * Called once after all entries; returns false as soon as one combiner function's postExecute fails.
	 */
	public Boolean postCombinerExecute(Configuration config, Accumulator accum) {
		// Stops at the first function whose postExecute returns false; later functions do not have
		// postExecute called.
		for (Map.Entry<Integer, Function> entry : combinerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			if (!(f.postExecute(config, combinerFunctionIndexMap.get(entry.getKey()), accum)))
				return false;
		}
		return true;
	}	
	
	/**
	 * Reducer phase: same pre, execute and post sequence as the combiner, using the reducer
	 * functions and their index maps.
	 */
	public void preReducerExecute(Configuration config, Accumulator accum) {
		for (Map.Entry<Integer, Function> entry : reducerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			f.preExecute(config, reducerFunctionIndexMap.get(entry.getKey()), accum);
		}
	}
	
	public void reducerExecute(Configuration config, Accumulator accum, ValueCollection input) {
		for (Map.Entry<Integer, Function> entry : reducerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			f.execute(config, reducerFunctionIndexMap.get(entry.getKey()), accum, input);
		}
	}
	
	/**
	 * Returns false at the first failing reducer function, skipping the rest.
	 */
	public Boolean postReducerExecute(Configuration config, Accumulator accum) {
		for (Map.Entry<Integer, Function> entry : reducerFunctionMap.entrySet()) {
			Function f = entry.getValue();
			if (!(f.postExecute(config, reducerFunctionIndexMap.get(entry.getKey()), accum)))
				return false;
		}
		return true;
	}
}
