/*
 * Lifecycle states an annotator passes through: created, initialized, then cleaned up.
 */
package com.welmerix.mapred.cdn2_2.annotation;

public enum AnnotationObjectState {
	CREATED,
	INITED,
	DEINITED;
}
