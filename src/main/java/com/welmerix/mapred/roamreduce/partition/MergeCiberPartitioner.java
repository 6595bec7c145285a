/*
 * Sends merge CIBER keys to partitions 0 to 3 and all other keys to 4 to 7, hashing the first long
 * dimension, so the job needs at least eight reduce tasks.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MergeCiberPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		int cubeId = key.getCubeId();
		int NUM_REDUCE_FOR_MERGE = 4 ; 
		Long mdnId = key.lLong.get(0) ;
		
		if (cubeId == CubeName.MERGE_CIBER_CUBE.getId() )
		{
			// Id 10 gives 10 % 4 = 2 here, and 4 + 2 = 6 on the other branch.
			return (mdnId.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_MERGE;
		}
		else 
		{
			return NUM_REDUCE_FOR_MERGE + ( (mdnId.hashCode() & Integer.MAX_VALUE) %NUM_REDUCE_FOR_MERGE );
		}

	}
}
