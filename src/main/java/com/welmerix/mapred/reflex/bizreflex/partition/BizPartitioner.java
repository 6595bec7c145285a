package com.welmerix.mapred.reflex.bizreflex.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class BizPartitioner extends
		HashPartitioner<DimensionSet, MeasureSet> {

	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		int cubeId = key.getCubeId();
		// LoggingStats_temp always goes to the last partition, even when fewer than four
		// partitions exist.
		if (cubeId == CubeName.LoggingStats_temp.getId()) {
			return numPartitions -1; 		// the last partition is for the loggingStats cube
		}

		// With fewer than four partitions there is no room for fixed slots, so every other cube is
		// hashed.
		if (numPartitions < 4) {
			return ((key.hashCode() & Integer.MAX_VALUE) % numPartitions);
		} else {
			if (cubeId == CubeName.GLEANING_SRC.getId() || cubeId == CubeName.GLEANING_DST.getId() || cubeId == CubeName.GLEANING_SRC_IPV6.getId() ||  cubeId == CubeName.GLEANING_DST_IPV6.getId()){
				return 0; // gleaning cubes go to partition 0
			}

			if (cubeId == CubeName.SRCAS_ALL.getId() || cubeId == CubeName.DSTAS_ALL.getId()){
				return 1;// partition 1 is for the desigFileCube cube
			}

			if (cubeId == CubeName.Roll_Up.getId()){
				return 2;// partition 2 is for the rollup cube
			}
			
			// Remaining cubes share partitions 3 and up; with 10 partitions a hash of 15 gives 15
			// % 7 + 3 = 8.
			return ((key.hashCode() & Integer.MAX_VALUE) % (numPartitions - 3)) + 3;
		}
	}

}
