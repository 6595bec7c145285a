package com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class Partitioner extends HashPartitioner<DimensionSet, MeasureSet>{
	// LoggingStats_temp and LoggingStats keys go to the last partition, AT_TOS_5MIN keys
	// go to partition 0, and all other keys are hashed over partitions 1 to numReduceTasks - 1.
	public int getPartition(DimensionSet key, MeasureSet value, int numReduceTasks) {

		// With a single reducer every key goes to partition 0, so the cube routing below only
		// applies when there are at least two partitions.
		if(numReduceTasks > 1) {
			
			int cubeId = key.getCubeId();
			if(cubeId == CubeName.LoggingStats_temp.getId() ||
					cubeId == CubeName.LoggingStats.getId()) {
				
				// Keeping all logging keys on one reducer lets that reducer's heaps see every
				// record of a type and timestamp before the top N is written in cleanup.
				return numReduceTasks - 1;
			} else if(cubeId == CubeName.AT_TOS_5MIN.getId()) {
				
				return 0;
			} else {
				
				// Masking the sign bit keeps the hash non-negative, so the result stays in
				// 1..numReduceTasks-1; with 4 reducers a hash of 10 gives 10 % 3 + 1 = 2.
				return (key.hashCode() & Integer.MAX_VALUE) % (numReduceTasks - 1) + 1;
			}
			
		}
		return 0;
	}
}
