/*
 * Folds input values into a running maximum held in the accumulator's long list, at the slot
 * indexToUse assigns to ListLong.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * 
 * Class to maintain the count corresponding to maximum value 
 * of continuous long list for each hasher.
 */
public class MaximumLong extends Function{

	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		// An empty slot takes the input value as is, even a null one; values are compared only
		// once both sides are present.
		if(accumulator.m.lLong.get(indexToUse.get(DataType.ListLong)) == null) {
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), input.lLong.get(indexToUse.get(DataType.ListLong)));
		} else if(input.lLong.get(indexToUse.get(DataType.ListLong)) != null) {
			long num = accumulator.m.lLong.get(indexToUse.get(DataType.ListLong));
			// The comparison is strict: a stored 4 with input 9 becomes 9, while an input of 2 or
			// 4 leaves 4 unchanged.
			if(num < input.lLong.get(indexToUse.get(DataType.ListLong))) {
				accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), input.lLong.get(indexToUse.get(DataType.ListLong)));
			}
		}
	}
	
	MaximumLong() {
		typeList.add(DataType.ListLong);
	}

}
