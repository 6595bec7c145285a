/*
 * Adds one long measure from an input value collection into the accumulator in place, at the
 * ListLong slot given by the caller's index map.
 */
package com.welmerix.mapred.example.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;
import com.welmerix.mapred.common.function.Accumulator;
import com.welmerix.mapred.common.function.Function;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public class SummationL extends Function {

	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		
			// Both collections use the same ListLong index, so an accumulator value of 5 and an
			// input value of 3 at that slot leave 8 in the accumulator.
			long num = accumulator.m.lLong.get(indexToUse.get(DataType.ListLong).intValue()).longValue();
			num += input.lLong.get(indexToUse.get(DataType.ListLong).intValue()).longValue();
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong).intValue(), num);
	}

	SummationL() {
		// Registers ListLong in the function's type list.
		typeList.add(DataType.ListLong);
	}

}
