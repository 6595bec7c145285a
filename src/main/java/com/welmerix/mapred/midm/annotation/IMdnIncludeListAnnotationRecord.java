/*
 * Exposes a record's MDN as a long value.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IMdnIncludeListAnnotationRecord extends IAnnotationRecord
{
	public long getMdn();
}
