/*
 * Routes campaign location keys by campaign id, the first long dimension. Data-cube keys go to
 * partitions 0 or 1 and all others to 2 or 3, whatever numReduceTasks is, so the job needs at
 * least four reduce tasks.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class CampSubTopLocationsPartitioner  extends HashPartitioner<DimensionSet, MeasureSet> {
	
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		int cubeId = key.getCubeId();
		int NUM_REDUCE_FOR_DATACUBE = 2 ; 
		Long campaignId = key.lLong.get(0) ;
		
		if (cubeId == CubeName.MAP_CAMPSUB_CELL_DATA.getId() )
		{
			// Masking the sign bit keeps the hash non-negative, so id 7 gives 7 % 2 = 1.
			return (campaignId.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_DATACUBE;
		}
		else 
		{
			// Id 7 on a non-data cube goes to 2 + 1 = 3.
			return NUM_REDUCE_FOR_DATACUBE + ( (campaignId.hashCode() & Integer.MAX_VALUE) %NUM_REDUCE_FOR_DATACUBE );
		}

	}
}
