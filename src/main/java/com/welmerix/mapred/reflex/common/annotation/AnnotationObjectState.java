/*
 * Lifecycle stages an annotation passes through: created, initialized, cleaned up.
 */
package com.welmerix.mapred.reflex.common.annotation;

public enum AnnotationObjectState {
	CREATED,
	INITED,
	DEINITED
}
