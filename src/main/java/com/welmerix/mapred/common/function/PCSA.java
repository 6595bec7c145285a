/*
 * Counts distinct values with PCSA sketches stored as byte buffers in the accumulator. preExecute
 * turns a slot's raw long or string into a fresh sketch and clears the raw value. execute then
 * merges an input's sketch into that buffer, or applies the input's raw long or string. All
 * instances share one static PCSAFunction.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.common.pcsa.PCSAFunction;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.nio.ByteBuffer;
import java.util.EnumMap;

import org.apache.hadoop.conf.Configuration;

/**
 * Count Distinct Function that uses Probabilistic Counting
 * with Stochastic Averaging
 */
public class PCSA extends Function {

	public static PCSAFunction pcsaFunction = new PCSAFunction();

	@Override
	public void preExecute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		int idx = indexToUse.get(DataType.ListPCSAByteBuffer);
		ByteBuffer buffer = accumulator.m.lpcsaByteBuffer.get(idx);
		// Only an empty slot is seeded, so a sketch that is already built is not fed its raw value
		// again.
		if(buffer == null) {
			ByteBuffer b = pcsaFunction.newByteBuffer();
			// A long wins over a string; with neither present, the slot gets an empty sketch.
			Long value = accumulator.m.lLong != null ? accumulator.m.lLong.get(indexToUse.get(DataType.ListLong)) : null;
			if(value != null) {
				b = pcsaFunction.applyLong(b, value);
			} else {
				String stringValue = accumulator.m.lString != null ? accumulator.m.lString.get(indexToUse.get(DataType.ListString)) : null;
				if(stringValue != null) {
					b = pcsaFunction.applyString(b, stringValue);
				}
			}
			accumulator.m.lpcsaByteBuffer.set(idx, b);
			// The raw value now lives in the sketch, so it is cleared; a list left all null is
			// replaced by null, e.g. [null, null] becomes null but [null, 5] stays.
			if(accumulator.m.lLong != null) {
				
				accumulator.m.lLong.set(indexToUse.get(DataType.ListLong), null);
				
				//Check if all the elements of Accumulator ListLong are null and if yes then nullify the list.
				int sz = accumulator.m.lLong.size();
				int j = 0;
				while(j < sz && accumulator.m.lLong.get(j) == null) {
					j++;
				}
				if(j == sz) {
					accumulator.m.lLong = null;
				}
			}
			
			if(accumulator.m.lString != null) {
				
				accumulator.m.lString.set(indexToUse.get(DataType.ListString), null);
				
				//Check if all the elements of Accumulator ListString are null and if yes then nullify the list.
				int sz = accumulator.m.lString.size();
				int j = 0;
				while(j < sz && accumulator.m.lString.get(j) == null) {
					j++;
				}
				if(j == sz) {
					accumulator.m.lString = null;
				}
			}
		}
	}
	
	@Override
	public void execute(Configuration config, EnumMap<DataType, Integer> indexToUse, Accumulator accumulator, ValueCollection input) {
		int idx = indexToUse.get(DataType.ListPCSAByteBuffer);
		ByteBuffer buffer1 = accumulator.m.lpcsaByteBuffer.get(idx);
		// An input sketch is merged and the input's raw values are then ignored; otherwise a long
		// again wins over a string.
		if(input.lpcsaByteBuffer != null && input.lpcsaByteBuffer.get(idx) != null) {
			buffer1 = pcsaFunction.merge(buffer1, input.lpcsaByteBuffer.get(idx));			
		} else {
			Long value = input.lLong != null ? input.lLong.get(indexToUse.get(DataType.ListLong)) : null;
			if(value != null) {
				buffer1 = pcsaFunction.applyLong(buffer1, value);
			} else {
				String stringValue = input.lString != null ? input.lString.get(indexToUse.get(DataType.ListString)) : null;
				if(stringValue != null) {
					buffer1 = pcsaFunction.applyString(buffer1, stringValue);
				}
			}
		}
		accumulator.m.lpcsaByteBuffer.set(idx, buffer1);
	}
	
	/**
	 * Registers the sketch type plus the raw long and string types it reads.
	 */
	PCSA() {
		typeList.add(DataType.ListPCSAByteBuffer);
		typeList.add(DataType.ListLong);
		typeList.add(DataType.ListString);
	}

}
