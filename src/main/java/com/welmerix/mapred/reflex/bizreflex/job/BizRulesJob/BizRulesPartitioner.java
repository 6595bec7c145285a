/*
 * Chooses the reducer for each map output record by its cube id. Logging stats and any cube not
 * listed below go to partition 0, while the four path cubes and the interaction cubes are hashed
 * over partitions 1 to numPartitions-1, so those cubes need at least two partitions.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class BizRulesPartitioner extends HashPartitioner<DimensionSet, MeasureSet> {
	/**
	 * Number of leading partitions set aside; hashed cubes are offset past them.
	 */
	private static final int EXP_CUBES_PARTITIONS = 1;
	@Override
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
		int cubeId = key.getCubeId();
		if (cubeId == CubeName.LoggingStats.getId()) {
			return 0;
		}
		
		if (cubeId == CubeName.IngressASPathCube_tmp.getId()) {
            int hashCode = 0;
            // XOR of the selected dimensions only, so records that share those dimensions meet in
            // one reducer whatever their other fields; the compound ^= keeps the low 32 bits of
            // each long.
            hashCode ^= IngressASPathCube_tmpDimension.IngressAsPathEntityId.getLong(key);
          
            hashCode ^= IngressASPathCube_tmpDimension.Type.getLong(key);
            hashCode ^= IngressASPathCube_tmpDimension.IsIpv6.getLong(key);
            // The sign bit is masked so the modulo is non-negative; e.g. hash 25 with 12
            // partitions gives 1 + 25 % 11 = 4.
            return EXP_CUBES_PARTITIONS + (hashCode & Integer.MAX_VALUE) % (numPartitions - EXP_CUBES_PARTITIONS);
		}
		if (cubeId == CubeName.EgressASPathCube_tmp.getId()) {
            int hashCode = 0;
            hashCode ^= EgressASPathCube_tmpDimension.EgressNeighborEntityId.getLong(key);
            
            hashCode ^= EgressASPathCube_tmpDimension.Type.getLong(key);
            hashCode ^= EgressASPathCube_tmpDimension.IsIpv6.getLong(key);
            return EXP_CUBES_PARTITIONS + (hashCode & Integer.MAX_VALUE) % (numPartitions - EXP_CUBES_PARTITIONS);
		}
		if (cubeId == CubeName.IngressASPathCubeIF_tmp.getId()) {
            int hashCode = 0;
            hashCode ^= IngressASPathCubeIF_tmpDimension.IngressRTR.getLong(key);
            hashCode ^= IngressASPathCubeIF_tmpDimension.IncomingIF.getLong(key);
            return EXP_CUBES_PARTITIONS + (hashCode & Integer.MAX_VALUE) % (numPartitions - EXP_CUBES_PARTITIONS);
		}
		if (cubeId == CubeName.EgressASPathCubeIF_tmp.getId()) {
            int hashCode = 0;
            hashCode ^= EgressASPathCubeIF_tmpDimension.EgressRTR.getLong(key);
            hashCode ^= EgressASPathCubeIF_tmpDimension.OutgoingIF.getLong(key);
            return EXP_CUBES_PARTITIONS + (hashCode & Integer.MAX_VALUE) % (numPartitions - EXP_CUBES_PARTITIONS);
		}	
		
		if ((cubeId == CubeName.IngressInteractionCube.getId() ||
				cubeId == CubeName.EgressInteractionCube.getId()) ||
				(cubeId == CubeName.TopInteractions_tmp.getId()) ||
				(cubeId == CubeName.IngressInteractionCube_new.getId()) ||
				(cubeId == CubeName.EgressInteractionCube_new.getId())) {
			// The clone has its timestamp zeroed so that records differing only in timestamp hash
			// alike, and the original key is left unchanged.
			DimensionSet keyClone = key.clone();
			keyClone.setTimestamp(0L);
	
			return EXP_CUBES_PARTITIONS + (keyClone.hashCode() & Integer.MAX_VALUE) % (numPartitions - EXP_CUBES_PARTITIONS);
		}
			
		// Modulo 1 is always 0, so every other cube lands in partition 0.
		return (key.hashCode() & Integer.MAX_VALUE) %  EXP_CUBES_PARTITIONS;	
	}

}
