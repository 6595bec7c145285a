/*
 * Routes each AS-path cube row to one of seven reduce partitions by XOR-ing the dimensions that
 * identify its entity, so rows that share those values meet in one reducer. The cube id read from
 * the key picks which dimensions go into the hash.
 */
package com.welmerix.mapred.reflex.bizreflex.job.TopASPath;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.bizreflex.cube.CubeName;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.EgressASPathCube_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCubeIF_tmpDimension;
import com.welmerix.mapred.reflex.bizreflex.cube.IngressASPathCube_tmpDimension;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * @desc Partitioner class for TopASPath job
 */
public class TopASPathPartitioner extends HashPartitioner<DimensionSet, MeasureSet>
{
	/**
	 * Fixed partition count used in place of the numPartitions argument; each hashed branch yields
	 * 0 to 6.
	 */
	public static final int NUM_AS_PATH_PARTITIONS = 7;
	   
	public int getPartition(DimensionSet key, MeasureSet value, int numPartitions) {
	    long ret = key.getCubeId();
	    long r = 0;
	    if (ret == CubeName.IngressASPathCube_tmp.getId()) {
	      r = 0;
	      r = r ^ IngressASPathCube_tmpDimension.IngressAsPathEntityId.getLong(key);
	      r = r ^ IngressASPathCube_tmpDimension.Type.getLong(key);
	      r = r ^ IngressASPathCube_tmpDimension.IsIpv6.getLong(key);
	      // The int cast keeps the low 32 bits and the mask clears the sign bit, so the modulo is
	      // never negative: entity 5, type 1 and IPv6 flag 0 give r = 4 and partition 4, while r =
	      // -1 gives 2147483647 % 7 = 1.
	      return (((int) r) & 0x7FFFFFFF) % NUM_AS_PATH_PARTITIONS;
	    } else if (ret == CubeName.EgressASPathCube_tmp.getId()) {
	      r = 0;
	      r = r ^ EgressASPathCube_tmpDimension.EgressNeighborEntityId.getLong(key);
	      r = r ^ EgressASPathCube_tmpDimension.Type.getLong(key);
	      r = r ^ EgressASPathCube_tmpDimension.IsIpv6.getLong(key);
	      return (((int) r) & 0x7FFFFFFF) % NUM_AS_PATH_PARTITIONS;
	    } else if (ret == CubeName.IngressASPathCubeIF_tmp.getId()) {
	      r = 0;
	      r = r ^ IngressASPathCubeIF_tmpDimension.IngressRTR.getLong(key);
	      r = r ^ IngressASPathCubeIF_tmpDimension.IncomingIF.getLong(key);
	      return (((int) r) & 0x7FFFFFFF) % NUM_AS_PATH_PARTITIONS;
	    } else if (ret == CubeName.EgressASPathCubeIF_tmp.getId()) {
	      r = 0;
	      r = r ^ EgressASPathCubeIF_tmpDimension.EgressRTR.getLong(key);
	      r = r ^ EgressASPathCubeIF_tmpDimension.OutgoingIF.getLong(key);
	      return (((int) r) & 0x7FFFFFFF) % NUM_AS_PATH_PARTITIONS;
	    }
	    // Keys from any other cube get 7, one past the range the hashed branches produce.
	    return NUM_AS_PATH_PARTITIONS;
	}

}
