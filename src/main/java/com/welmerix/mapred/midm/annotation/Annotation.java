/*
 * Lists the annotation steps by name, each wrapping one instance of its annotation class that is
 * created when the enum class is initialized. Callers invoke annotate on a constant, which passes
 * the record to that instance, or fetch the instance with getAnnotation, for example to call init.
 */
package com.welmerix.mapred.midm.annotation;

import com.welmerix.mapred.atlas.annotation.subib.SubscriberIBAnnotation;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationInterface;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;
import com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnAnnotation;

public enum Annotation implements AnnotationInterface
{
	AGGREGATION(new AggregationAnnotation()),
	BLACK_LIST(new BlacklistAnnotation()), 
	
	MDN_INCLUDE_LIST(new MdnIncludeListAnnotation()),
	IP2MDN(new IpToMdnAnnotation()),
	SUBSCRIBER_IB(new SubscriberIBAnnotation()),
	DC2CLLI(new DcNameToClliCodeAnnotation());
	
	
	/**
	 * One instance per constant, shared by every use of that constant.
	 */
	private AnnotationBase annotation;
	
	@Override
	public int annotate(IAnnotationRecord irec)
	{
		return annotation.annotate(irec);
	}
	
	private Annotation(AnnotationBase annotation)
	{
		this.annotation = annotation;
	}

	public AnnotationBase getAnnotation() {
		return annotation;
	}
}
