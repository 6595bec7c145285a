/*
 * Sends each key to a reduce partition chosen by its cube id. Partition 0 holds the AS-wide cubes,
 * 1 holds the rollup cube and 2 holds the stats, percentile, logging and SNMP cubes. Gleaning
 * cubes use [3, 3+numGleaningPartitions), and every other cube is hashed over the partitions above
 * that. When there are fewer than numGleaningPartitions+4 partitions, every key is just hashed
 * over all of them. For example, with 10 partitions and 1 gleaning partition, gleaning cubes go to
 * 3 and all others to hash%6+4, which is 4 to 9.
 */
package com.welmerix.mapred.reflex.bizreflex.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class MasterPartitioner extends
		HashPartitioner<DimensionSet, MeasureSet> {

	/**
	 * Mutable and read on every call, so changing it changes both the threshold and the ranges.
	 */
	public static int numGleaningPartitions = 1;

	public static final int staticPartitions = 3;

	public int getPartition(DimensionSet key, MeasureSet value,
			int numPartitions) {
		// 0 1 2 are always static partitions
		int cubeId = key.getCubeId();
		if (numPartitions < (numGleaningPartitions + staticPartitions + 1)) {
			// Masking the sign bit keeps the index non-negative when hashCode is negative.
			return ((key.hashCode() & Integer.MAX_VALUE) % numPartitions);
		} else {
			if ((cubeId == CubeName.GLEANING_SRC.getId()
					|| cubeId == CubeName.GLEANING_DST.getId() || cubeId == CubeName.GLEANING_SRC_IPV6.getId() ||  cubeId == CubeName.GLEANING_DST_IPV6.getId())
					&& numGleaningPartitions != 0) {
				// With numGleaningPartitions at 0 this branch is skipped, and gleaning cubes are
				// hashed with the other cubes from partition 3 up.
				if(numGleaningPartitions > 1)
					// if gleaning cube then create partition in range [3, 3+numGleaningPartitions)
					return ((key.hashCode() & Integer.MAX_VALUE) % numGleaningPartitions)
					+ staticPartitions;
				else
					return (staticPartitions);
			}

			if (cubeId == CubeName.SRCAS_ALL.getId()
					|| cubeId == CubeName.DSTAS_ALL.getId() || cubeId == CubeName.SRCAS_ALL_V6.getId() || cubeId == CubeName.DSTAS_ALL_V6.getId()) {
				return 0;// partition 0 is for the desigFileCube cube
			}

			if (cubeId == CubeName.Roll_Up.getId()) {
				return 1;// partition 1 is for the rollup cube
			}
			
			if (cubeId == CubeName.AT_CIncoming.getId() ||
					cubeId == CubeName.AT_COutgoing.getId() ||
					cubeId == CubeName.IngressProspectPercentile.getId() ||
					cubeId == CubeName.EgressProspectPercentile.getId() ||
					cubeId == CubeName.IngressStats.getId() ||
					cubeId == CubeName.EgressStats.getId() ||
					cubeId == CubeName.LoggingStats_temp.getId() ||
					cubeId == CubeName.LoggingStats.getId() || cubeId == CubeName.SnmpRouterInterfaceCube.getId()) {
				return 2;// partition 2 is for the stats, percentile and logging cubes
			}

			// The modulus is at least 1 here, because the threshold check above guarantees at
			// least one partition past the gleaning range.
			return ((key.hashCode() & Integer.MAX_VALUE) % (numPartitions - staticPartitions - numGleaningPartitions))
					+ staticPartitions + numGleaningPartitions;
		}
	}

}
