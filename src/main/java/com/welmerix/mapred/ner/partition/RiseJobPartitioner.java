/*
 * Splits the reducers into two halves: keys of the SUBSCR_IB cube hash into the lower half and
 * keys of every other cube into the upper half.
 */
package com.welmerix.mapred.ner.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.ner.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class RiseJobPartitioner extends HashPartitioner<DimensionSet, MeasureSet> 
{
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numReduceTasks) 
	{
		int cubeId = key.getCubeId();		
		int halfPartitions = numReduceTasks/2;
		if (cubeId == CubeName.SUBSCR_IB.getId()) {
			return ((key.hashCode() & Integer.MAX_VALUE) % halfPartitions);
		}
		
		
		// Example with 4 tasks: half is 2, so SUBSCR_IB keys land in 0 or 1 and others in 2 or 3;
		// with 5 tasks partition 4 receives nothing.
		return ((key.hashCode() & Integer.MAX_VALUE) % halfPartitions) + halfPartitions;
	}
}
