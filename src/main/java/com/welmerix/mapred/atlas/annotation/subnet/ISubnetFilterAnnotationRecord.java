/*
 * Record contract exposing the IP address that subnet filtering checks.
 */
package com.welmerix.mapred.atlas.annotation.subnet;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ISubnetFilterAnnotationRecord extends IAnnotationRecord {

	public long getIP();
}
