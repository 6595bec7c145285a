package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * 
 * Class to maintain the count corresponding to sum function 
 * of continuous long list for each hasher. The mathematical
 * operation corresponding to function is performed on each
 * elements of list of each hasher.
 */
public class SummationLong extends Function {

	/**
	 * Both slots are unboxed, so a null in either throws NullPointerException; long overflow wraps
	 * silently.
	 */
	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		long num = accumulator.m.lLong.get(indexToUse.get(DataType.ListLong));
		num += (input.lLong.get(indexToUse.get(DataType.ListLong)));
		accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), num);
	}
	
	SummationLong() {
		typeList.add(DataType.ListLong);
	}

}
