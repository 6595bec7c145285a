/*
 * Groups reducer input keys by subscriber id alone, so keys that share a SUBSCRID value but differ
 * in other dimensions reach one reduce call when they sort next to each other.
 */
package com.welmerix.mapred.ner.job.MergeWiMax;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.ner.cube.MERGE_WIMAX_CUBEDimension;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {
		protected GroupingComparator() {
			// Passing true makes the parent create DimensionSet instances, so compare receives
			// deserialized objects instead of raw bytes.
			super(DimensionSet.class, true);
		}

		@Override
		public int compare(WritableComparable o1, WritableComparable o2) {
			DimensionSet ds1 = (DimensionSet) o1;
			DimensionSet ds2 = (DimensionSet) o2;
			String subcrId1 = MERGE_WIMAX_CUBEDimension.SUBSCRID.getString(ds1);
			String subcrId2 = MERGE_WIMAX_CUBEDimension.SUBSCRID.getString(ds2);
			// This is a case-sensitive String comparison; Mapper lowercases RISE subscriber ids
			// but passes wimax ids through as read.
			return subcrId1.compareTo(subcrId2);
		}

	}
