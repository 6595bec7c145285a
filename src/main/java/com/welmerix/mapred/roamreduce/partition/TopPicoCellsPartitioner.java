/*
 * Spreads pico-cell keys over partitions 0 to 3 by the RR_GEO_COMP string, whatever numReduceTasks
 * is. All keys with the same value therefore reach one reducer.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class TopPicoCellsPartitioner extends HashPartitioner<DimensionSet, MeasureSet>{

    @Override
    public int getPartition(DimensionSet key, MeasureSet value,
                            int numReduceTasks) {
        int numReducer = 4; // Pico cells are spread over 4 reducers by company.
        String comp = INTM_PICO_SUBDimension.RR_GEO_COMP.getString(key);
        // The value "ab" hashes to 3105, which gives 3105 % 4 = 1.
        return (comp.hashCode() & Integer.MAX_VALUE) % numReducer;
    }
}
