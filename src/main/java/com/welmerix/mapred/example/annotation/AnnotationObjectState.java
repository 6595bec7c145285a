package com.welmerix.mapred.example.annotation;

// instance states carried by all annotator classes
public enum AnnotationObjectState {
	/**
	 * Annotators move from CREATED to INITED on init and to DEINITED on cleanup.
	 */
	CREATED, INITED, DEINITED
};
