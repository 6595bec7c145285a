/*
 * Record view that SubscriberDeviceAnnotation reads a numeric or text subscriber id from and
 * writes a device model id into.
 */
package com.welmerix.mapred.atlas.annotation.subcrdev;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ISubscriberDeviceAnnotationRecord extends IAnnotationRecord
{
	public long getSubscriberId();
	
	public String getSubscriberIdAsString();
	
	public void setDeviceModel(int model);
	
	public long getDeviceModel();
}
