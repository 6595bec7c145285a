/*
 * Sends TOP_SUBCR_FLOWS keys to reduce partition 0 and every other cube to partition 1, ignoring
 * the hash, so each cube's records meet in one reducer. Partition 1 needs at least two reduce
 * tasks.
 */
package com.welmerix.mapred.atlas.job.TopSubscriber;

import com.welmerix.mapred.atlas.cube.CubeName;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MyPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	
	@Override
	public int getPartition(DimensionSet key,
			MeasureSet value, int numPartitions) {
		
		// direct the data to different reducers according to cubeId
		int cubeId = key.getCubeId();
		
		if(cubeId == CubeName.TOP_SUBCR_FLOWS.getId())
			return 0;
		else
			return 1;
	}  
}
