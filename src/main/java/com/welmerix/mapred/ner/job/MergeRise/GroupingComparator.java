/*
 * Groups MergeRise keys by subscriber id alone.
 */
package com.welmerix.mapred.ner.job.MergeRise;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {	

	protected GroupingComparator() {
		super(DimensionSet.class, true);		
	}

	
	
	/**
	 * Compares only key slot 0, so keys that share an id but differ in feed type fall into one
	 * group.
	 */
	public int compare(WritableComparable o1, WritableComparable o2)
	{
		DimensionSet ds1 = (DimensionSet) o1;
		DimensionSet ds2 = (DimensionSet) o2;

		Long imsi1 = ds1.lLong.get(0);
		Long imsi2 = ds2.lLong.get(0);

		return imsi1.compareTo(imsi2);
	}
	
}
