/*
 * Groups reduce input on the RR_GEO_COMP string alone, so keys that differ only in other fields,
 * such as the score, reach one reduce call when they sit next to each other in sort order.
 */
package com.welmerix.mapred.roamreduce.job.TopNPicoCells;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.roamreduce.cube.INTM_PICO_SUBDimension;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {

	protected GroupingComparator() {
		// Passing true makes WritableComparator create DimensionSet instances, so it can
		// deserialize raw key bytes before calling the object compare below.
		super(DimensionSet.class, true);
	}

	@Override
	public int compare(WritableComparable o1, WritableComparable o2) {

		DimensionSet ds1 = (DimensionSet) o1;
        DimensionSet ds2 = (DimensionSet) o2;

        String geoComp1= INTM_PICO_SUBDimension.RR_GEO_COMP.getString(ds1);
        String geoComp2= INTM_PICO_SUBDimension.RR_GEO_COMP.getString(ds2);
        // String.compareTo orders by UTF-16 char values and is case-sensitive; zero means the same
        // group.
        return geoComp1.compareTo(geoComp2);

	}
}
