/*
 * Concatenates the input's list of longs at the ListListLong slot onto the accumulator's, keeping
 * duplicates and order.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public class ListMergeLong extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		// When the accumulator slot is null, the input's list object itself is stored, so later
		// merges append into that same list. A null input list is skipped.
		if(accumulator.m.llLong.get(indexToUse.get(DataType.ListListLong))==null)
		{
			accumulator.m.llLong.set(indexToUse.get(DataType.ListListLong), input.llLong.get(indexToUse.get(DataType.ListListLong)));
		}
		else if(input.llLong.get(indexToUse.get(DataType.ListListLong))!=null)
			accumulator.m.llLong.get(indexToUse.get(DataType.ListListLong)).addAll(input.llLong.get(indexToUse.get(DataType.ListListLong)));
	}
	
	ListMergeLong()
	{
		typeList.add(DataType.ListListLong);
	}
}
