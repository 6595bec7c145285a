package com.welmerix.mapred.roamreduce.partition;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * Routes each cube to a fixed partition number from 0 to 18, ignoring numReduceTasks. The job
 * therefore needs at least 19 reducers, or higher numbers fall outside the valid range.
 */
public class BaseCubePartitioner extends HashPartitioner<DimensionSet, MeasureSet> {

	/**
	 * Cube ids are tested in order, so the first matching branch decides the partition.
	 */
	public int getPartition(DimensionSet key, MeasureSet value,
			int numReduceTasks) {

		int cubeId = key.getCubeId();
		
		if (cubeId == CubeName.RR_SUMMARY_CUBE.getId()) {
			return 0 ;  //Partition no. for Summary cube.
		}
		
		else if (cubeId == CubeName.RR_SEGMENT.getId()) {
			return 1;   //Partition no. for Segment cube.
		}
		
		else if (cubeId == CubeName.RR_TOPSUB_CUBE.getId() && key.getTimestamp() != 0) {
			return 2;  // Partition no. for Top n SUB cube.
		}
		
		else if (cubeId == CubeName.RR_TOPSUB_CELL_VOICE.getId()) {
			return 3;	//Partition no. for Top n SUB Location VOICE cube.
		}

        else if (cubeId == CubeName.RR_TOPSUB_CELL_DATA.getId()) {
            return 4;  // Partition no. for Top n SUB Location DATA cube.
        }
		
		else if (cubeId == CubeName.RR_TOPCOMP_CUBE.getId() && key.getTimestamp() != 0) {
			return 5;   //Partition for Top n Comp  cube . 
		}
		
		else if (cubeId == CubeName.RR_TOPCOMP_CELL_VOICE.getId()) {
			return 6;   // Partition for Top n comp Location VOICE cube .
		}

        else if (cubeId == CubeName.RR_TOPCOMP_CELL_DATA.getId()) {
            return 7;   // Partition for Top n comp Location DATA cube .
        }
						
		else if (cubeId == CubeName.RR_CAMPAIGN_CUBE.getId() && key.getTimestamp() != 0) {
			return 8 ;    //  Partition no. for Campaign cube.
		}

		else if (cubeId == CubeName.RR_CAMPSUB_CELL_VOICE.getId()) {

			return 9; //Partition for Campaign subs Location VOICE cube .
		}

        else if (cubeId == CubeName.RR_CAMPSUB_CELL_DATA.getId()) {

            return 10; //Partition for Campaign subs Location Data cube .
        }

        else if (cubeId == CubeName.RR_TOPSUB_CAMPS.getId()){
            return 11;  // Partition no for campaigns on topsubs,
        }
        else if (cubeId == CubeName.RR_COMP_CAMPS.getId()){
            return 12;   // Partition no for campaigns on comp ,
        }

        else if (cubeId == CubeName.RR_CAMPSUB_CAMPS.getId()){
            return 13;  // Partition no for campaigns on campsubs ,
        }

        else if (cubeId == CubeName.RR_HOTSPOT_SUB.getId()){
            return 14;  // Partition no for geo Sub data,
        }
        else if (cubeId == CubeName.RR_HOTSPOT_COUNTY.getId()){
            return 15;   // Partition no for geo county data ,
        }

        else if (cubeId == CubeName.RR_HOTSPOT_STATE.getId()){
            return 16;  // Partition no for geo state data ,
        }
        else if (cubeId == CubeName.RR_PICO_SUB.getId()) {
            return 17; // Partition no. for Pico cube.
        }
		else{
			return 18;   // Partition no for all other cubes ,
		}
	}

}
