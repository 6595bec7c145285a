/*
 * Lifecycle stages an annotation object moves through.
 */
package com.welmerix.mapred.cdn.annotation;

public enum AnnotationObjectState {
	CREATED, INITED, DEINITED
}
