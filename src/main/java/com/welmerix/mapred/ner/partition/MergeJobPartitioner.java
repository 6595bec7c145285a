/*
 * Sends each key to a reducer by the first long of its dimension set, so every record sharing that
 * value reaches the same reducer.
 */
package com.welmerix.mapred.ner.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MergeJobPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numReduceTasks) {
		Long imsiId = key.lLong.get(0).longValue();		// Hack; 0 -> imsi_id_or_mdn
		// The mask clears the sign bit so the index is never negative; e.g. 12345 hashes to 12345
		// and, with 10 tasks, goes to partition 5.
		return ( imsiId.hashCode() & Integer.MAX_VALUE) % numReduceTasks;
	}
}
