package com.welmerix.mapred.reflex.common.annotation;

import java.io.BufferedReader;
import java.io.IOException;

/*
 * Interface containing the init, annotate and cleanup functions.
 */
public interface IAnnotation {
	/*
	 Parameters required for initialization of Annotation should
	 be sent to this function in form of well known, agreed to parameters. 
	 Parameter loadParams specifies configuration. 
	 */
	public void init(BufferedReader inputStream, String loadParams) throws IOException;

	/**
	 * Overloads carry an extra mode or paths argument beside the reader and loadParams.
	 */
	public void init(BufferedReader inputStream, String loadParams, int mode) throws IOException;
    
	/**
	 * paths is passed as one String; this interface sets no format for it.
	 */
	public void init(BufferedReader inputStream, String loadParams, String paths) throws IOException;
	
	/*
	 Function which takes an object or input record and does actual annotation
	 and sets in to AnnotatedRecord passed.
	 */
	public boolean annotate(Object inRecord, IAnnotatedRecord annotatedRecord);
	
	/*
	 * Function to clean up the resource used by the annotation. If annotation uses some external resource to be held
	 * open  
	 */
	public void cleanup();
}
