/*
 * Picks a reduce partition from the DimensionSet key's hash code alone and ignores the value.
 */
package com.welmerix.mapred.cdn2_2.job;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class SimplePartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		// Masking the sign bit keeps negative hashes in range: -7 becomes 2147483641 before the
		// modulo.
		return (key.hashCode() & Integer.MAX_VALUE) % numPartitions;
	}

}
