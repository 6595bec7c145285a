/*
 * Partitioner that sends every AggregatedDummyTable key to partition 0 and spreads all other keys
 * by hash over partitions 1 to numPartitions - 1.
 */
package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class AggregatedPartitioner extends HashPartitioner<DimensionSet, MeasureSet>{

	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		
		int cubeId = key.getCubeId();
		
		if(cubeId == CubeName.AggregatedDummyTable.getId())
		{
			//	always goes to partition 0; other cubes use the remaining partitions
			return 0;
		} else 
		{
			// Masking with Integer.MAX_VALUE clears the sign bit so the remainder is not negative,
			// and numPartitions must be at least 2. For example, a hash of 10 with 4 partitions
			// gives 10 % 3 + 1 = 2.
			return ((key.hashCode() & Integer.MAX_VALUE) % (numPartitions - 1) + 1);
		}
	}

}
