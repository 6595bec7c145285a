/*
 * Record view that SgsnAnnotation reads a bearer address from and writes the resolved SGSN id
 * into.
 */
package com.welmerix.mapred.atlas.annotation.sgsn;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ISgsnAnnotationRecord extends IAnnotationRecord
{
	public boolean isSetBearerSgsnAddress();
	
	public long getBearerSgsnAddress();
	
	public void setSGSN(long sgsnId);
}
