/*
 * Groups reduce input by the first string in lString, ignoring every other key field.
 */
package com.welmerix.mapred.roamreduce.job.CompTopLocations;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {
    protected GroupingComparator() {
        // Passing true makes the parent create DimensionSet instances, so serialized keys are
        // deserialized before compare below is called.
        super(DimensionSet.class, true);
    }
    
    @Override
    public int compare(WritableComparable o1, WritableComparable o2) {
        DimensionSet ds1 = (DimensionSet) o1;
        DimensionSet ds2 = (DimensionSet) o2;
        
        // Only index 0 is compared, so two keys match for grouping whenever these strings are
        // equal.
        String company1 = ds1.lString.get(0);
        String company2 = ds2.lString.get(0);
        return company1.compareTo(company2);
    }
}
