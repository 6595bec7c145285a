/*
 * Outcomes that annotate returns as ordinals: FAILURE is 0, SUCCESS is 1.
 */
package com.welmerix.mapred.common.annotation;

public enum AnnotationResult {
	FAILURE,
	SUCCESS
}
