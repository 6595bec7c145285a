/*
 * Declares three segment lookups over user data, one each for prepaid, postpaid and MVNO, on top
 * of the annotation lifecycle.
 */
package com.welmerix.mapred.ner.annotation;

public abstract class AbstractSegmentIbAnnotation extends IAnnotation {
	
	public abstract String getSegmentForPrepaid(String[] userdata);
	public abstract String getSegmentForPostpaid(String[] userdata);
	public abstract String getSegmentForMVNO(String[] userdata);
}
