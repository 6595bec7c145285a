/*
 * Merges averages stored as two-element lists of count then average, weighting each side by its
 * count; postExecute collapses the accumulated list to the average alone.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

public class AverageDouble extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		
		List<Double> l1 = accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble));
		Double count1 = l1.get(0);
		Double val1 = l1.get(1);
		
		List<Double> l2 = input.llDouble.get(indexToUse.get(DataType.ListListDouble));
		Double count2 = l2.get(0);
		Double val2 = l2.get(1);
		
		// For example, [2, 10] merged with [3, 20] gives (20 + 60) / 5 = 16 with count 5. Two zero
		// counts give NaN.
		Double avg=(val1*count1 + val2*count2)/(count1 + count2);
		l1.set(0, count1+count2);
		l1.set(1, avg);
		
	
	}
	
	@Override
	public Boolean postExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		List<Double> l1 = accumulator.m.llDouble.get(indexToUse.get(DataType.ListListDouble));
		// The size check means a second call leaves the one-element list unchanged.
		if(l1.size()==2)
		{
			l1.set(0, l1.get(1));
			l1.remove(1);
		}
		
		return true;
	}
	
	AverageDouble()
	{
		typeList.add(DataType.ListListDouble);
	}
}
