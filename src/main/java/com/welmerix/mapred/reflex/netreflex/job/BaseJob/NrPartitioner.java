/*
 * Routes each map output key to a reducer by cube. Gleaning cubes all go to partition 0, logging
 * stats cubes go to the last partition, and every other cube is hashed over partitions 1 to
 * numPartitions-1. Peak cubes are hashed on their pop or router fields instead of the whole key,
 * so rows that share those fields meet in one reducer.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex.cube.AT_EgressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_IngressPop_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkP1P2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.AT_LinkR1R2_PeakDimension;
import com.welmerix.mapred.reflex.netreflex.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class NrPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {

	final static int GLEANING_CUBES_PARTITION_ID = 0;
	final static int GLENAING_CUBES_PARTITION_COUNT = 1;
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		int cubeId = key.getCubeId();
		// Counts the partitions left after reserving partition 0. With numPartitions 5 it is 4, so
		// hashed results land in 1..4, and the last of these is also the logging partition.
		int leftOverPartitions = numPartitions - GLENAING_CUBES_PARTITION_COUNT;

		if (cubeId == CubeName.GLEANING_SRC.getId() || cubeId == CubeName.GLEANING_DST.getId() || cubeId == CubeName.GLEANING_SRC_IPV6.getId() || cubeId == CubeName.GLEANING_DST_IPV6.getId())
			return GLEANING_CUBES_PARTITION_ID;
		else if (cubeId == CubeName.AT_LinkP1P2_Peak.getId()) {
			// XOR of the two link ends gives the same hash for (a, b) and (b, a), so both
			// directions of a link share a partition.
			int hashcode = AT_LinkP1P2_PeakDimension.LinkPop1
					.getLong(key).hashCode()
					^ AT_LinkP1P2_PeakDimension.LinkPop2
							.getLong(key).hashCode();
			// Masking off the sign bit keeps the modulo non-negative.
			return (hashcode & Integer.MAX_VALUE) % leftOverPartitions
					+ GLENAING_CUBES_PARTITION_COUNT;
		} else if (cubeId == CubeName.AT_LinkR1R2_Peak.getId()) {
			int hashcode = AT_LinkR1R2_PeakDimension.LinkRtr1
					.getLong(key).hashCode()
					^ AT_LinkR1R2_PeakDimension.LinkRtr2
							.getLong(key).hashCode();
			return (hashcode & Integer.MAX_VALUE) % leftOverPartitions
					+ GLENAING_CUBES_PARTITION_COUNT;
		}
		else if (cubeId == CubeName.AT_IngressPop_Peak.getId()) {
			int hashcode = AT_IngressPop_PeakDimension.IngressPop
					.getLong(key).hashCode();
			return (hashcode & Integer.MAX_VALUE) % leftOverPartitions
					+ GLENAING_CUBES_PARTITION_COUNT;
		}
		else if (cubeId == CubeName.AT_EgressPop_Peak.getId()) {
			int hashcode = AT_EgressPop_PeakDimension.EgressPop
					.getLong(key).hashCode();
			return (hashcode & Integer.MAX_VALUE) % leftOverPartitions
					+ GLENAING_CUBES_PARTITION_COUNT;
		} else if ((cubeId == CubeName.LoggingStats_temp.getId())
				|| (cubeId == CubeName.LoggingStats.getId())) {

			return numPartitions - 1;
		}
		else
			return ((key.hashCode() & Integer.MAX_VALUE) % leftOverPartitions)
					+ GLENAING_CUBES_PARTITION_COUNT;
	}
}
