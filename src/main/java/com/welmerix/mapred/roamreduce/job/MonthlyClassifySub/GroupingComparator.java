/*
 * Groups sorted DimensionSet keys into reduce calls by their first field alone: a long for
 * MAP_INHOME_CUBE keys and a string for every other cube, so all records sharing that first value
 * reach one reduce call.
 */
package com.welmerix.mapred.roamreduce.job.MonthlyClassifySub;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.roamreduce.cube.CubeName;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {

    protected GroupingComparator() {
        super(DimensionSet.class, true);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(WritableComparable o1, WritableComparable o2) {
        
        DimensionSet ds1 = (DimensionSet)o1;
        DimensionSet ds2 = (DimensionSet)o2;
        // Only the first key's cube id is checked, so both keys must belong to the same cube.
        int cubeId = ds1.getCubeId();
        if(cubeId == CubeName.MAP_INHOME_CUBE.getId()){
            
            Long imsi1 = ds1.lLong.get(0);
            Long imsi2 = ds2.lLong.get(0);
            return imsi1.compareTo(imsi2);
        }
        else{
            
            String imsi1 = ds1.lString.get(0);
            String imsi2 = ds2.lString.get(0);
            return imsi1.compareTo(imsi2);
        }
    }

}
