package com.welmerix.mapred.cisco_mur.annotation;

import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationInterface;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;

/**
 * The annotations of the atlas jobs that write this solution's cubes. Each constant hands on
 * atlas's constant of the same name, whose instance those jobs annotate with, so AnnotationHelper
 * initialises the instances the jobs use.
 */
public enum Annotation implements AnnotationInterface {

	DURATION, APN_GROUP, BYTE_RANGE_SEGMENT, URL_DEVICE, DC, GGSN, SGSN, MIME, TT_APP, RAT, RNC, SEGMENT,
	SUBNET_FILTER, SUBCR_DEVICE, SUBSCRIBER_IB, TOP_SUBCR, Reserved_Names;

	/**
	 * Runs as each constant is created, so a name missing from atlas's enum makes valueOf throw
	 * and class initialisation fail. Every constant here needs a namesake there.
	 */
	private final AnnotationInterface atlas = com.welmerix.mapred.atlas.annotation.Annotation.valueOf(name());

	public AnnotationBase getAnnotation() {
		return atlas.getAnnotation();
	}

	@Override
	public int annotate(IAnnotationRecord irec) {
		return atlas.annotate(irec);
	}
}
