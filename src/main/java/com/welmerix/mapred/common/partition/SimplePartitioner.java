package com.welmerix.mapred.common.partition;

import com.welmerix.mapred.common.collection.KeyCollection;
import com.welmerix.mapred.common.collection.ValueCollection;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/*
 * This simple partitioner does not put any temporal-locality 
 * on the records; it partitions by the key's hash only.
 * 
 */
public class SimplePartitioner extends HashPartitioner<KeyCollection, ValueCollection> {
	@Override
	public int getPartition(KeyCollection key, ValueCollection value, int numPartitions) {
		// Masking off the sign bit keeps the result in 0..numPartitions-1 even for negative hash
		// codes.
		return ((key.hashCode() & Integer.MAX_VALUE) % numPartitions);
	}
}
