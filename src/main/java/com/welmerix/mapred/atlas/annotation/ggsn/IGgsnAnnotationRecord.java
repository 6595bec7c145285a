/*
 * Gives GgsnAnnotation the bearer GGSN address and its presence flag, and receives the resulting
 * GGSN ID.
 */
package com.welmerix.mapred.atlas.annotation.ggsn;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IGgsnAnnotationRecord extends IAnnotationRecord {

	boolean isSetBearerGgsnAddress();
	long getBearerGgsnAddress();
	void setGGSN(long ggsnId);
}
