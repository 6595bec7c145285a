/*
 * Routes company location keys by company name, the first string dimension. Data-cube keys go to
 * partitions 0 or 1 and all others to 2 or 3, whatever numReduceTasks is.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class CompTopLocationsPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {
		int cubeId = key.getCubeId();
		int NUM_REDUCE_FOR_DATACUBE = 2 ; 
		String compName = key.lString.get(0) ;
		
		if (cubeId == CubeName.MAP_COMP_CELL_DATA.getId() )
		{
			// The name "ab" hashes to 3105, so it lands on 3105 % 2 = 1 here, and on 3 for other
			// cubes.
			return (compName.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_DATACUBE;
		}
		else 
		{
			return NUM_REDUCE_FOR_DATACUBE + ( (compName.hashCode() & Integer.MAX_VALUE) %NUM_REDUCE_FOR_DATACUBE );
		}

	}
}
