package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * 
 * Class to maintain the count corresponding to sum function 
 * of continuous double list for each hasher. The mathematical
 * operation corresponding to function is performed on each
 * elements of list of each hasher.
 */
public class SummationDouble extends Function{

	/**
	 * Both slots are unboxed, so a null in either one throws NullPointerException; nothing here
	 * seeds a null slot.
	 */
	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		double num = accumulator.m.lDouble.get(indexToUse.get(DataType.ListDouble));
		num += (input.lDouble.get(indexToUse.get(DataType.ListDouble)));		
		accumulator.m.lDouble.set(indexToUse.get(DataType.ListDouble), num);
	}
	
	SummationDouble() {
		typeList.add(DataType.ListDouble);
	}

}
