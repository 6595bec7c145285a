/*
 * Sums time series of timestamp and value pairs across records. When the accumulator already holds
 * a compressed buffer, execute merges the input buffer into it through PCMCompressIntegerSeries.
 * Otherwise preExecute loads the accumulator's flat list into a sorted map kept in concFlowMap at
 * the AccumulatorType0 index. Then execute adds each input pair into that map, and postExecute
 * writes the map back as a flat list ordered by timestamp and clears the slot. On this list path,
 * preExecute must run before execute.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.concurrentflows.PCMCompressIntegerSeries;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.ValueCollection;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.hadoop.conf.Configuration;

public class ConcurrentFuncCombiner extends Function {
	
	/**
	 * Whether the accumulator's buffer is present at the start of each phase decides between the
	 * compressed path and the list path.
	 */
	boolean isByteBufferPresent(EnumMap<DataType, Integer> indexToUse,
			Accumulator accumulator) {
		int bufferIndex = indexToUse.get(DataType.ListCISByteBuffer);
		return accumulator.m.lcisByteBuffer.get(bufferIndex)!=null;
	}

	@Override
	public void preExecute(Configuration config,
			EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		if (isByteBufferPresent(indexToUse, accumulator))
			return;
		int idx = indexToUse.get(DataType.ListListLong);
		int idx1 = indexToUse.get(DataType.AccumulatorType0);
		if (accumulator.concFlowMap == null)
			accumulator.concFlowMap = new ArrayList<SortedMap<Long,Long>>();
		
		int sz = accumulator.concFlowMap.size();
		// Pads with nulls so that set at idx1 stays in range.
		for(int i=sz;i<=idx1;i++)
			accumulator.concFlowMap.add(null);
		SortedMap<Long, Long> cMap = new TreeMap<Long, Long>();
		List<Long> tmplist = accumulator.m.llLong.get(idx);
		Iterator<Long> tsValIter = tmplist.iterator();
		// The list alternates timestamp and value, so it must have even length; an odd length
		// makes the second next() throw.
		while (tsValIter.hasNext()) {
			long ts = tsValIter.next();
			long val = tsValIter.next();
			cMap.put(ts, val);
		}
		accumulator.concFlowMap.set(idx1, cMap);

	}

	@Override
	public void execute(Configuration config,
			EnumMap<DataType, Integer> indexToUse, Accumulator accumulator,
			ValueCollection input) {
		if (isByteBufferPresent(indexToUse, accumulator)) {
			int bufferIndex = indexToUse.get(DataType.ListCISByteBuffer);
			
			Buffer[] buffers = new ByteBuffer[2];
			buffers[0] = accumulator.m.lcisByteBuffer.get(bufferIndex);
			buffers[1] = input.lcisByteBuffer.get(bufferIndex);

			accumulator.m.lcisByteBuffer.set(bufferIndex,
					(ByteBuffer) new PCMCompressIntegerSeries()
							.computeBuffer(buffers));

			return;

		}
		int idx = indexToUse.get(DataType.ListListLong);
		int idx1 = indexToUse.get(DataType.AccumulatorType0);
		SortedMap<Long, Long> cMap = accumulator.concFlowMap.get(idx1);
		Iterator<Long> tsValIter = input.llLong.get(idx).iterator();// TODO see if this is slow and if so optimize it
		while (tsValIter.hasNext()) {
			Long ts = tsValIter.next();
			long val = tsValIter.next();
			// Values for a repeated timestamp are added together. Accumulator pairs [5,2,9,1] and
			// input [9,3,12,4] give the map {5:2, 9:4, 12:4}.
			Long oldval = cMap.get(ts);
			if (oldval != null) {
				val += oldval;
			}
			cMap.put(ts, new Long(val));
		}
		
	
	}
	

	@Override
	public Boolean postExecute(Configuration config,
			EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		if (isByteBufferPresent(indexToUse, accumulator)) {
			return true;
		}
		int idx = indexToUse.get(DataType.ListListLong);
		int idx1 = indexToUse.get(DataType.AccumulatorType0);
		if (accumulator.concFlowMap != null
				&& accumulator.concFlowMap.get(idx1) != null) {
			SortedMap<Long, Long> cMap = accumulator.concFlowMap.get(idx1);
			Iterator<Long> iter = cMap.keySet().iterator();
			// The accumulator's list is refilled in place in ascending timestamp order. The map
			// slot is then nulled, so a later call returns false unless preExecute runs again.
			ArrayList<Long> tmp = accumulator.m.llLong.get(idx);
			tmp.clear();
			while (iter.hasNext()) {
				Long key = iter.next();
				Long val = cMap.get(key);
				tmp.add(key);
				tmp.add(val);
			}
			accumulator.concFlowMap.set(idx1, null);
			return true;
		}
		// False means no map was built for this slot.
		return false;
	}
	
	ConcurrentFuncCombiner()
	{
		typeList.add(DataType.ListListLong);
		typeList.add(DataType.ListCISByteBuffer);
		typeList.add(DataType.AccumulatorType0);	
	}

}
