/*
 * Task phase an annotation is initialized in, chosen per class by AnnotationHelper.
 */
package com.welmerix.mapred.common.annotation;

public enum AnnotationStage {
	MAPPER,
	REDUCER
}
