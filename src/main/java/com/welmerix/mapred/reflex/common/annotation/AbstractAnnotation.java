/*
 * Base for annotations that tracks their lifecycle. Any init overload moves the state to INITED
 * and cleanup moves it to DEINITED. Subclasses supply annotate, and several assert INITED before
 * doing any work.
 */
package com.welmerix.mapred.reflex.common.annotation;

import java.io.BufferedReader;
import java.io.IOException;

public abstract class AbstractAnnotation implements IAnnotation 
{
	/**
	 * Package-visible, so subclasses that override init set INITED themselves.
	 */
	AnnotationObjectState state = AnnotationObjectState.CREATED;
	protected static boolean int_enabled = false;
	
	public AbstractAnnotation(){}
	
	@Override
	public void init(BufferedReader ibfile,String loglevel) throws IOException {	
		state = AnnotationObjectState.INITED;
	}
	
	@Override
	public abstract boolean annotate(Object inputRecord,IAnnotatedRecord annotationRecord);
	
	@Override
	public void cleanup() {
		state = AnnotationObjectState.DEINITED;
	}

	public void init(BufferedReader file, String loglevel, String sampleType)
			throws IOException {
		state = AnnotationObjectState.INITED;
	}

	@Override
	public void init(BufferedReader file, String loglevel, int port_type) throws IOException {
		state = AnnotationObjectState.INITED;		
	}
}
