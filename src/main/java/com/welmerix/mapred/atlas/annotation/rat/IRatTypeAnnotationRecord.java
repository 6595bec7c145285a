/*
 * Declares the record fields that RAT type annotation reads (bearer RAT value) and writes (radio
 * access type).
 */
package com.welmerix.mapred.atlas.annotation.rat;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IRatTypeAnnotationRecord extends IAnnotationRecord {

	public boolean isSetBearerRatType();
	public long getBearerRatType();
	public void setRadioAccessType(long radioAccessType);

}
