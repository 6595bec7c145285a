/*
 * Exposes the host that the blacklist step checks.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IBlacklistAnnotationRecord extends IAnnotationRecord
{
	public String getHost();
}
