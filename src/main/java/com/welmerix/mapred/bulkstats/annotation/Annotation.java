/*
 * Lists the bulk-stats annotations as enum constants, each wrapping one AnnotationBase instance;
 * annotate hands a record to the wrapped annotation and returns its int result unchanged.
 */
package com.welmerix.mapred.bulkstats.annotation;

import com.welmerix.mapred.bulkstats.annotation.validation.validator.BulkStatsValidator;
import com.welmerix.mapred.common.annotation.AnnotationBase;
import com.welmerix.mapred.common.annotation.AnnotationInterface;
import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public enum Annotation implements AnnotationInterface{

	BULKSTATS_VALIDATOR(new BulkStatsValidator());

	private AnnotationBase annotation;

	private Annotation(AnnotationBase annotation) {
		this.annotation = annotation;
	}

	public AnnotationBase getAnnotation() {
		return annotation;
	}

	public int annotate(IAnnotationRecord irec) {
		return annotation.annotate(irec);
	}

}
