/*
 * Hashes the whole key. Top-sub keys go to partitions 0 or 1, segment keys to 2 or 3, and every
 * other cube to partition 4, so at least five reduce tasks are needed.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MonthlyClassifySubPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {

    @Override
    public int getPartition(DimensionSet key, MeasureSet value,
                            int numReduceTasks) {
        int cubeId = key.getCubeId();
        int NUM_REDUCE_FOR_TOPSUB = 2 ;
        int NUM_REDUCE_FOR_SEGMENT = 2 ;

        if (cubeId == CubeName.MAP_TOPSUB_CUBE.getId() )
        {
            // Masking the sign bit keeps the remainder at 0 or 1, even for a negative hash.
            return (key.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_TOPSUB;
        }
        else if (cubeId == CubeName.MAP_SEGMENT_CUBE.getId()) {
            return NUM_REDUCE_FOR_SEGMENT + ((key.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_SEGMENT);
        }
        else {
            // All other cubes share one partition, 2 + 2 = 4.
            return NUM_REDUCE_FOR_SEGMENT+ NUM_REDUCE_FOR_TOPSUB;
        }

    }
}
