/*
 * Routes top-subscriber location keys by the first long dimension. Data-cube keys go to partitions
 * 0 or 1 and others to 2 or 3, so four reduce tasks are needed.
 */
package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class TopSubLocationsPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
 public int getPartition(DimensionSet key, MeasureSet value,
                         int numReduceTasks) {
  int cubeId = key.getCubeId();
  int NUM_REDUCE_FOR_DATACUBE = 2 ;
  Long imsiId = key.lLong.get(0) ;

  if (cubeId == CubeName.MAP_TOPSUB_CELL_DATA.getId() )
  {
   // Masking the sign bit keeps the hash non-negative; id 7 gives 1 here and 3 below.
   return (imsiId.hashCode() & Integer.MAX_VALUE) % NUM_REDUCE_FOR_DATACUBE;
  }
  else
  {
   return NUM_REDUCE_FOR_DATACUBE + ( (imsiId.hashCode() & Integer.MAX_VALUE) %NUM_REDUCE_FOR_DATACUBE );
  }

 }
}
