/*
 * Lifecycle stages of an IAnnotation: assigned at creation, by the base init and by cleanup.
 */
package com.welmerix.mapred.ner.annotation;

public enum AnnotationObjectState {
	CREATED,
	INITED,
	DEINITED
}
