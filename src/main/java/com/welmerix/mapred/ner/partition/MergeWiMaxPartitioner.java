/*
 * Routes keys to reducers by the SUBSCRID dimension string alone, so records with equal SUBSCRID
 * reach the same reducer whatever their other dimensions.
 */
package com.welmerix.mapred.ner.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MergeWiMaxPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numReduceTasks) {
		String subsId = 
			MERGE_WIMAX_CUBEDimension.SUBSCRID.getString(key);	
		// The mask drops the sign bit, so a negative String hash still gives an index from 0 to
		// numReduceTasks-1.
		return (subsId.hashCode()  & Integer.MAX_VALUE) % numReduceTasks;
	}
}
