/*
 * Sends open-table rows to reducer 0 and every other row to reducer 1, ignoring the hash and
 * numReduceTasks, so the job needs at least two reduce tasks.
 */
package com.welmerix.mapred.midm.job.SubscriberIBToQEInboxPushJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.midm.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * Partitions the key into different reducers, based on cube
 */
public class MyPartitioner extends HashPartitioner<DimensionSet, MeasureSet>{

	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		int cubeId = key.getCubeId();
		if(cubeId == CubeName.QE_OPEN_TABLE.getId())
			return 0;
		else
			return 1;
	}
	
}
