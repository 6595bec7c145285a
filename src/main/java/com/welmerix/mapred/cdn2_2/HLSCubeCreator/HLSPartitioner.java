/*
 * Chooses the reducer from hlsGroupingHashCode; masking the sign bit keeps the modulo
 * non-negative, so a hash of -1 becomes Integer.MAX_VALUE.
 */
package com.welmerix.mapred.cdn2_2.HLSCubeCreator;

import com.welmerix.mapred.cdn2_2.job.DimensionSet;
import com.welmerix.mapred.cdn2_2.job.MeasureSet;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class HLSPartitioner extends HashPartitioner<DimensionSet,MeasureSet> {
	public int getPartition(DimensionSet key, MeasureSet value,int numPartitions) {
		return (key.hlsGroupingHashCode() & Integer.MAX_VALUE) % numPartitions;
	}
}
