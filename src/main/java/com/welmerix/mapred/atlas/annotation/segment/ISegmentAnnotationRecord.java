/*
 * Declares the record fields used to look up a subscriber's segment by numeric or string
 * subscriber id.
 */
package com.welmerix.mapred.atlas.annotation.segment;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ISegmentAnnotationRecord extends IAnnotationRecord {
	
	public long getSubscriberId();
	public String getSubscriberIdAsString();	
	public void setSegment(int seg);
	public int getSegment();
}
