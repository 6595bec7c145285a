/*
 * Adds the input's double at the ListDouble slot into the accumulator, treating any value at or
 * below zero on either side as zero.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public class BK_SummationDouble extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		
		// For example, an accumulator value of -3.0 and an input of 4.5 store 4.5, not 1.5.
		double num1 = accumulator.m.lDouble.get(indexToUse.get(DataType.ListDouble)) > 0.0 ? accumulator.m.lDouble.get(indexToUse.get(DataType.ListDouble)) : 0.0;
		double num2 = input.lDouble.get(indexToUse.get(DataType.ListDouble)) > 0.0 ? input.lDouble.get(indexToUse.get(DataType.ListDouble)) : 0.0;
				
		accumulator.m.lDouble.set(indexToUse.get(DataType.ListDouble), num1 + num2);
	}
	
	BK_SummationDouble()
	{
		typeList.add(DataType.ListDouble);
	}
}
