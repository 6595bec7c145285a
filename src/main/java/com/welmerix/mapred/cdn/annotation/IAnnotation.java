/*
 * Base for annotations that fill an AnnotatedRecord from an input record, with a state set on
 * construction and on cleanup.
 */
package com.welmerix.mapred.cdn.annotation;

public abstract class IAnnotation {

	AnnotationObjectState state = AnnotationObjectState.CREATED;

	public IAnnotation() {
		state = AnnotationObjectState.INITED;
	}

	public abstract boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord);

	public void cleanup() {
		state = AnnotationObjectState.DEINITED;
	}
}
