/*
 * Extends the combiner for the final reduce step. Without the "concurrent.bytebuffer.output"
 * setting, it ends like the combiner with a flat list. With that setting, the list slot is
 * dropped, and the summed map becomes a running-total array of 3600 entries compressed into the
 * ListCISByteBuffer slot.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.concurrentflows.PCMCompressIntegerSeries;
import com.welmerix.mapred.common.collection.DataType;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.SortedMap;

import org.apache.hadoop.conf.Configuration;

public class ConcurrentFuncReducer extends ConcurrentFuncCombiner {

	@Override
	public Boolean postExecute(Configuration config,
			EnumMap<DataType, Integer> indexToUse, Accumulator accumulator) {
		if (config.get("concurrent.bytebuffer.output") == null)
			return super.postExecute(config, indexToUse, accumulator);
		if (accumulator.m.lcisByteBuffer.get(indexToUse.get(DataType.ListCISByteBuffer)) != null)
			return true;
		int idx = indexToUse.get(DataType.ListListLong);
		// Nulling this slot, and the whole list collection when every slot is null, leaves only
		// the buffer form in the output.
		if (accumulator.m.llLong != null) {
			accumulator.m.llLong.set(idx, null);
			//Drop the list if all entries are null
			int sz1 = accumulator.m.llLong.size();
			int i=0;
			while(i<sz1 && accumulator.m.llLong.get(i)==null)
				i++;
			if(i==sz1)	//all null hence remove
				accumulator.m.llLong = null;
		}
		int idx1 = indexToUse.get(DataType.AccumulatorType0);
		if (accumulator.concFlowMap == null
				|| accumulator.concFlowMap.get(idx1) == null)
			return true;
		else {
			final int TIME_SERIES_LENGTH = 3600; // TODO hard coded value, maybe read from config
			int[] concDataInt = new int[TIME_SERIES_LENGTH];
			SortedMap<Long, Long> cMap = accumulator.concFlowMap.get(idx1);
			// Timestamps index the array directly, so keys must lie in 0..3599; a key of exactly
			// 3600 is discarded.
			if (cMap.containsKey((long) TIME_SERIES_LENGTH))
				cMap.remove((long) TIME_SERIES_LENGTH);
			for (Long key : cMap.keySet()) {
				concDataInt[key.intValue()] = cMap.get(key).intValue();
			}
			// Each entry becomes the sum of all values up to its index. For example, the map {0:2,
			// 3:-1} gives 2, 2, 2, 1, 1 and so on.
			for (int k = 1; k < concDataInt.length; k++)
				concDataInt[k] = concDataInt[k] + concDataInt[k - 1];

			PCMCompressIntegerSeries pCMCompressIntegerSeries = new PCMCompressIntegerSeries();
			ByteBuffer bufferConc = (ByteBuffer) pCMCompressIntegerSeries
					.compress(concDataInt);

			int idx2 = indexToUse.get(DataType.ListCISByteBuffer);
			accumulator.m.lcisByteBuffer.set(idx2, bufferConc);
			return true;
		}
	
	}

	ConcurrentFuncReducer()
	{
	}

}
