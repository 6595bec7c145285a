/*
 * Assigns reducers by the MACID dimension string, so all records with the same MACID go to one
 * reducer, whatever else is in the key.
 */
package com.welmerix.mapred.ner.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.VSUK_CUBEDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class VsukPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numReduceTasks) {
		String macId = 
			VSUK_CUBEDimension.MACID.getString(key);	
		return (macId.hashCode()  & Integer.MAX_VALUE) % numReduceTasks;
	}
}
