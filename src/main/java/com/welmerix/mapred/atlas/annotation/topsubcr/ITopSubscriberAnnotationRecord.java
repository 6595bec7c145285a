/*
 * Record contract for top-subscriber tagging: it supplies the subscriber id as a number or as
 * text, and receives the flag.
 */
package com.welmerix.mapred.atlas.annotation.topsubcr;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ITopSubscriberAnnotationRecord extends IAnnotationRecord {

	public long getSubscriberId();

	public String getSubscriberIdAsString();

	void setTopSubcr(int topSubcr);

	int getTopSubcr();

}
