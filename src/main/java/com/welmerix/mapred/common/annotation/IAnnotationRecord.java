package com.welmerix.mapred.common.annotation;

/**
 * Marker interface that identifies a user's candidate record as recognizable by an annotation.
 * Each annotation requires specific methods to be implemented by the record, such as getters and setters
 * for certain fields. To use AnnotationBase.annotate(IAnnotationRecord rec) must be cast to the appropriate interface
 * for annotations that require a specific interface.
 *
 */
public interface IAnnotationRecord {

}
