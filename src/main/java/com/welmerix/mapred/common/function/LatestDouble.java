/*
 * Keeps the value with the largest timestamp from two-element lists of timestamp then value;
 * postExecute reduces the kept list to the value alone.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class LatestDouble extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		List<Double> l1 = accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble));
		List<Double> l2 = input.llDouble.get(indexToUse.get(DataType.ListListDouble));
		
		// Only a strictly greater timestamp wins, so on a tie the accumulator's pair stays. For
		// example, [5, 1.0] against [7, 2.0] keeps [7, 2.0].
		if(l1.get(0)<l2.get(0)) {
			l1.set(0, l2.get(0));
			l1.set(1, l2.get(1));
		}
	
	}
	
	@Override
	public Boolean postExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		List<Double> l1 = accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble));
		if(l1.size()==2)
		{
			l1.set(0, l1.get(1));
			l1.remove(1);
		}
		
		return true;
	}
	
	LatestDouble()
	{
		typeList.add(DataType.ListListDouble);
	}
}
