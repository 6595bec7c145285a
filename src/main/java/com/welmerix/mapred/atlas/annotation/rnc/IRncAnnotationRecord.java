/*
 * Declares the record fields that RNC annotation reads (cell id) and writes (RNC).
 */
package com.welmerix.mapred.atlas.annotation.rnc;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IRncAnnotationRecord extends IAnnotationRecord {
	
	public long getCellId();
	public void setRnc(long rnc);	
	public long getRnc();
}
