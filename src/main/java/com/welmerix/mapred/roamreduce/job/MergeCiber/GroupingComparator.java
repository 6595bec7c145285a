/*
 * Orders DimensionSet keys for grouping, so that one reduce call sees all keys that share the same
 * first long value.
 */
package com.welmerix.mapred.roamreduce.job.MergeCiber;

import com.welmerix.mapred.common.collection.DimensionSet;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableComparator;

public class GroupingComparator extends WritableComparator {

  /**
   * Passing true makes the base class create DimensionSet instances, so serialized keys are
   * deserialized before compare is called.
   */
  protected GroupingComparator() {
    super(DimensionSet.class, true);
  }

  // Groups keys by their first long dimension only
  @SuppressWarnings("rawtypes")
	@Override
  public int compare(WritableComparable o1, WritableComparable o2) {
    DimensionSet ds1 = (DimensionSet) o1;
    DimensionSet ds2 = (DimensionSet) o2;
    Long mdn1 = ds1.lLong.get(0);
    Long mdn2 = ds2.lLong.get(0);
    return mdn1.compareTo(mdn2);
  }
}
