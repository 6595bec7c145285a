/*
 * Sends each aggregated record to a reducer chosen by its cube id. Five named cubes get partitions
 * 0 through 4, and every other cube, including the destination-AS summary, goes to 5.
 * numPartitions is ignored, so the job must run at least six reducers.
 */
package com.welmerix.mapred.reflex.netflow_reader.job.BaseJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netflow_reader.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class NetflowReader_Partitioner extends HashPartitioner<DimensionSet, MeasureSet>{


	@Override
	public int getPartition(DimensionSet key,
			MeasureSet value, int numPartitions){
		int cubeId = key.getCubeId();

		if (cubeId == CubeName.NFR_Rtr_Int.getId())
			return 0;
		else if (cubeId == CubeName.NFR_Rtr_Output_Interface.getId())    
			return 1;
		else if (cubeId == CubeName.SummaryCube.getId())  
			return 2;
		else if (cubeId == CubeName.Router_summary.getId())    
			return 3;   
		else if (cubeId == CubeName.SrcAs_summary.getId())  
			return 4;
		else
		return 5;

	}
}
