/*
 * Keeps the string with the latest timestamp. Timestamps sit in the ListLong slot and strings in
 * the ListString slot, at the indexes given by indexToUse.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

public class LatestString extends Function {
	
	@Override
	public void execute(Configuration config,EnumMap<DataType, Integer> indexToUse,Accumulator accumulator, ValueCollection input) {
		
		Long t1 = accumulator.m.lLong.get(indexToUse.get(DataType.ListLong));
		Long t2 = input.lLong.get(indexToUse.get(DataType.ListLong));
		
		// Both slots are replaced together only when the input is strictly newer, so on a tie the
		// accumulator's string stays.
		if(t1<t2) {
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), input.lLong.get(indexToUse.get(DataType.ListLong)));
			accumulator.m.lString.set(indexToUse.get(DataType.ListString), input.lString.get(indexToUse.get(DataType.ListString)));
		}	
	}
	
	@Override
	public Boolean postExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		String s1 = accumulator.m.lString.get(indexToUse.get(DataType.ListString));
	    
		if (s1==null) {
			//No string kept: set the timestamp to 0
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong),0l);
		} else {
			//String kept: clear the timestamp
			accumulator.m.lLong.set(indexToUse.get(DataType.ListLong),null);
		}
		
		return true;
	}
	
	LatestString()
	{
		typeList.add(DataType.ListLong);
		typeList.add(DataType.ListString);
	}
}
