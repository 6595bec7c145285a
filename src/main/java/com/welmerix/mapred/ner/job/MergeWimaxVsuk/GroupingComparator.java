/*
 * Groups reducer input so that keys with equal MACID strings form one group, letting a single
 * reduce call see every record for a MAC id even when other key fields, such as feed type, differ.
 */
package com.welmerix.mapred.ner.job.MergeWimaxVsuk;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.ner.cube.VSUK_CUBEDimension;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

/**
 * Groups reducer input by MAC id only.
 */
public class GroupingComparator extends WritableComparator {

	protected GroupingComparator() {
        // Passing true makes the parent create DimensionSet instances, which it needs to
        // deserialize raw key bytes before calling compare below.
        super(DimensionSet.class, true);
    }
    
    @Override
    public int compare(WritableComparable o1, WritableComparable o2) {
        DimensionSet ds1 = (DimensionSet) o1;
        DimensionSet ds2 = (DimensionSet) o2;
        String subcrId1 = VSUK_CUBEDimension.MACID.getString(ds1);
        String subcrId2 = VSUK_CUBEDimension.MACID.getString(ds2);
        return subcrId1.compareTo(subcrId2);
    }
}
