/*
 * Sends every source-sort key to reducer 0 and every other key to reducer 1, ignoring
 * numPartitions, so the job needs the two reduce tasks the driver sets.
 */
package com.welmerix.mapred.reflex.bizreflex.job.PrefixAsJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class PrefixPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {

	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		
		int cubeId = key.getCubeId();
		
		if (cubeId == CubeName.SrcSortAS.getId()) 
			return 0;

		return 1;
	}

}
