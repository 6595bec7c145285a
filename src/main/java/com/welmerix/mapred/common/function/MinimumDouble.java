/*
 * Folds input values into a running minimum held in the accumulator's double list, at the slot
 * indexToUse assigns to ListDouble.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * 
 * Class to maintain the count corresponding to minimum value 
 * of continuous double list for each hasher.
 */
public class MinimumDouble extends Function{

	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		// An empty slot takes the input value as is, even a null one; values are compared only
		// once both sides are present.
		if(accumulator.m.lDouble.get(indexToUse.get(DataType.ListDouble)) == null) {
			accumulator.m.lDouble.set(indexToUse.get(DataType.ListDouble), input.lDouble.get(indexToUse.get(DataType.ListDouble)));
		} else if(input.lDouble.get(indexToUse.get(DataType.ListDouble)) != null) {
			double num = accumulator.m.lDouble.get(indexToUse.get(DataType.ListDouble));
			// The comparison is strict: a stored 3.5 with input 1.0 becomes 1.0, while an input of
			// 7.0, 3.5 or NaN leaves 3.5.
			if(num > input.lDouble.get(indexToUse.get(DataType.ListDouble))) {
				accumulator.m.lDouble.set(indexToUse.get(DataType.ListDouble), input.lDouble.get(indexToUse.get(DataType.ListDouble)));
			}
		}
	}
	
	MinimumDouble() {
		typeList.add(DataType.ListDouble);
	}

}
