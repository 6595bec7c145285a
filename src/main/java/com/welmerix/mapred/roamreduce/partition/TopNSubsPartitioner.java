/*
 * Splits top-N subscriber keys into two partitions: 0 when LIAB_CD is zero and 1 for any other
 * value.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.MAP_TOPNSUB_CUBEDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class TopNSubsPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
@Override
public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
	
	Long liabCd =  MAP_TOPNSUB_CUBEDimension.LIAB_CD.getLong(key); 
	// The Long unboxes for this comparison, so a null code throws NullPointerException.
	if(liabCd == 0) return 0 ;
	return 1 ;
	

}
}
