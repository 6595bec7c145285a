/*
 * Base for the merge functions. Each subclass expects preExecute, then execute for each input,
 * then postExecute on one Accumulator, with indexToUse giving each DataType's slot. The defaults
 * do nothing, and postExecute returns true.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.ArrayList;
import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public abstract class Function {

	public void preExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {

	}
	
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		
	}
	
	public Boolean postExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
	    return true;
	}
	
	/**
	 * Subclass constructors add here the DataType keys they read from indexToUse.
	 */
	protected ArrayList<DataType> typeList = new ArrayList<DataType>();
	
	public ArrayList<DataType> getTypeList()
	{
		return typeList;
	}
}
