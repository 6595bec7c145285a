/*
 * Folds input values into a running minimum held in the accumulator's long list, at the slot
 * indexToUse assigns to ListLong.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * 
 * Class to maintain the count corresponding to minimum value 
 * of continuous long list for each hasher.
 */
public class MinimumLong extends Function{

	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		// An empty slot takes the input value as is, even a null one; values are compared only
		// once both sides are present.
		if(accumulator.m.lLong.get(indexToUse.get(DataType.ListLong)) == null) {
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), input.lLong.get(indexToUse.get(DataType.ListLong)));
		} else if(input.lLong.get(indexToUse.get(DataType.ListLong)) != null) {
			long num = accumulator.m.lLong.get(indexToUse.get(DataType.ListLong));
			// The comparison is strict: a stored 4 with input 1 becomes 1, while an input of 9 or
			// 4 leaves 4 unchanged.
			if(num > input.lLong.get(indexToUse.get(DataType.ListLong))) {
				accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), input.lLong.get(indexToUse.get(DataType.ListLong)));
			}
		}
	}
	
	MinimumLong() {
		typeList.add(DataType.ListLong);
	}

}
