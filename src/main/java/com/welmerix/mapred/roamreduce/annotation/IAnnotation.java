package com.welmerix.mapred.roamreduce.annotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

/***************************
 * All other annotation classes should extend this abstract class
 
 *
 */
public abstract class IAnnotation {

	/**
	 * Package-private, so subclasses that override init or cleanup must set it themselves.
	 */
	AnnotationObjectState state;

	public IAnnotation()
	{
		state = AnnotationObjectState.CREATED;
	}
	
	/**
	 * Generic init method, takes List of BufferedReader and loads the annotation data. 
	 * @param ibfiles
	 * @throws IOException
	 */
	public void init(List<BufferedReader> ibfiles) throws IOException {
		
		state = AnnotationObjectState.INITED;
		
	}
	

	/**
	 * Abstract method to be implemented by all annotators for annotation. 	
	 * @param inputObj
	 * @param annotatedRecord
	 * @return result of the annotation
	 */
	public abstract boolean annotate(Object inputObj,
			AnnotatedRecord annotatedRecord);


	/**
	 * Cleans up the annotation object.
	 */
	public void cleanup(){
		state = AnnotationObjectState.DEINITED;
	}
}
