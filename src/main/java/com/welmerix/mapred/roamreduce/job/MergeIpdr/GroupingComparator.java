/*
 * Groups reduce keys by their first long dimension only, so all keys sharing it reach one reduce
 * call.
 */
package com.welmerix.mapred.roamreduce.job.MergeIpdr;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {

	protected GroupingComparator() {
		// Passing true lets the comparator create DimensionSet instances to deserialize keys.
		super(DimensionSet.class, true);
	}
	
	public int compare(WritableComparable o1, WritableComparable o2)
	{
		DimensionSet k1 = (DimensionSet)o1;
		DimensionSet k2 = (DimensionSet)o2;

		// group keys by the IMSI held in the first long dimension
		Long imsi1 = k1.lLong.get(0);
		Long imsi2 = k2.lLong.get(0);
		return imsi1.compareTo(imsi2);
	}

}
