/*
 * Splits the reduce tasks in half. Merge IPDR keys hash by the first long dimension into the lower
 * half, and all other keys hash into the upper half.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MergeIpdrPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		int cubeId = key.getCubeId();
		int NUM_REDUCE_FOR_MERGE = numReduceTasks / 2 ; 
		// With 5 tasks, merge gets 2 and the others get 3. With 1 task, merge gets 0 and the
		// modulo below throws ArithmeticException.
		int NUM_REDUCE_FOR_SUB = numReduceTasks - NUM_REDUCE_FOR_MERGE ;
		Long imsiId = key.lLong.get(0) ;
		
		if (cubeId == CubeName.MERGE_IPDR_CUBE.getId() )
		{
			return (imsiId.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_MERGE;
		}
		else 
		{
			// Id 7 with 5 tasks goes to 2 + 7 % 3 = 3.
			return NUM_REDUCE_FOR_MERGE + ( (imsiId.hashCode() & Integer.MAX_VALUE) %NUM_REDUCE_FOR_SUB );
		}

	}
}
