/*
 * Implemented by a solution's Annotation enum; AnnotationHelper reads its constants reflectively.
 */
package com.welmerix.mapred.common.annotation;

public interface AnnotationInterface {
	public AnnotationBase getAnnotation();
	public int annotate(IAnnotationRecord rec);
}
