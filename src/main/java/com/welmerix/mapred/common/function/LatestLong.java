/*
 * Keeps, from two-element long lists of timestamp then value, the pair with the larger timestamp.
 * With no postExecute override, the timestamp stays in the output.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class LatestLong extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		List<Long> l1 = accumulator.m.llLong.get(indexToUse.get(DataType.ListListLong));
		List<Long> l2 = input.llLong.get(indexToUse.get(DataType.ListListLong));
		
		// A tie keeps the accumulator's pair.
		if(l1.get(0).longValue()<l2.get(0).longValue()) {
			l1.set(0, l2.get(0));
			l1.set(1, l2.get(1));
		}
	
	}
	
	LatestLong()
	{
		typeList.add(DataType.ListListLong);
	}
}
