/*
 * Groups reduce input on only the first entry of each key's lLong list. Keys that differ in later
 * fields share one reduce call when they sit next to each other in sort order.
 */
package com.welmerix.mapred.roamreduce.job.TopNSubs;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {

	protected GroupingComparator() {
		super(DimensionSet.class, true);
	}

	@Override
	public int compare(WritableComparable o1, WritableComparable o2) {

		DimensionSet ds1 = (DimensionSet) o1;
		DimensionSet ds2 = (DimensionSet) o2;
		Long liabCd1 = ds1.lLong.get(0);
		Long liabCd2 = ds2.lLong.get(0);
		// Numeric Long comparison, so the 0 and 1 flags from the Mapper form separate groups.
		return liabCd1.compareTo(liabCd2);
	}

}
