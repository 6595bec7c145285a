package com.welmerix.mapred.roamreduce.job.TopSubLocations;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

/**
 * Compares DimensionSet objects by their first long dimension (the imsiId).
 * 
 */
public class GroupingComparator extends WritableComparator {

    protected GroupingComparator() {
        // The second argument makes the superclass create key instances, so deserialized keys can
        // be cast to DimensionSet below.
        super(DimensionSet.class,true);
    }

    /**
     * @return Returns negative, 0 or positive if this dimensionSet is less than, 
     * equal to or greater than the dimensionSet given as a parameter. 
     * dimensionSets are grouped by imsiID
     */

    @Override
    public int compare(WritableComparable o1,  WritableComparable o2) {
        
        DimensionSet ds1 = (DimensionSet)o1;
        DimensionSet ds2 = (DimensionSet)o2;
        
        // Only the first long is compared, so keys differing only in later dimensions fall into
        // one reduce group; an empty list throws.
        Long imsiId1 = ds1.lLong.get(0);
        Long imsiId2 = ds2.lLong.get(0);
        
        return imsiId1.compareTo(imsiId2);
    }
}
