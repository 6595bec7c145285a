/*
 * Sends records to reducers by cube id alone, so every record of one cube reaches the same
 * reducer; for example, cube id 7 with 3 reducers goes to partition 1.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job.AggregateJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class Partitioner extends
		HashPartitioner<DimensionSet, MeasureSet> {

	@Override
	public int getPartition(DimensionSet key, MeasureSet value,
			int numPartitions) {

		// With a single reducer there is only partition 0.
		if (numPartitions > 1) {
			int cubeId = key.getCubeId();
			return (cubeId % numPartitions);
		}
		return 0;
	}

}
