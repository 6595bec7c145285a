/*
 * Appends to the accumulator's list each input long not already in it, preserving the existing
 * order.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class ListUnionLong extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		List<Long> l1 = accumulator.m.llLong.get(indexToUse.get(DataType.ListListLong));
		List<Long> l2 = input.llLong.get(indexToUse.get(DataType.ListListLong));
		// The size is taken before anything is added, so each input value is checked only against
		// the entries present before this call.
		int sz = l1.size();
		for(Long l : l2)
		{
			int i=0;
			while(i<sz && !l.equals(l1.get(i)))
				i++;
			if(i==sz)
				l1.add(l);
		}
	}
	
	ListUnionLong()
	{
		typeList.add(DataType.ListListLong);
	}
}
