package com.welmerix.mapred.roamreduce.annotation;

/**
 * An enum used to determine the state of a annotation Object
 * 
 *
 *
 */
public enum AnnotationObjectState {
	/**
	 * Annotation object is created
	 */
	CREATED, 
	/**
	 * Annotation object is inited
	 */
	INITED, 
	/**
	 * Annotation object is Deinited
	 */
	DEINITED
}
