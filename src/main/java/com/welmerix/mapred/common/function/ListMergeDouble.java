/*
 * Concatenates the input's list of doubles at the ListListDouble slot onto the accumulator's,
 * keeping duplicates and order.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public class ListMergeDouble extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		// When the accumulator slot is null, the input's list object itself is stored, so later
		// merges append into that same list. A null input list is skipped.
		if(accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble))==null)
		{
			accumulator.m.llDouble.set(indexToUse.get(DataType.ListListDouble), input.llDouble.get(indexToUse.get(DataType.ListListDouble)));
		}
		else if(input.llDouble.get(indexToUse.get(DataType.ListListDouble))!=null)
			accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble)).addAll(input.llDouble.get(indexToUse.get(DataType.ListListDouble)));
	}
	
	ListMergeDouble()
	{
		typeList.add(DataType.ListListDouble);
	}
}
