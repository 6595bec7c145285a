/*
 * Mutable holder for the values RiseIbAnnotation parses per IMSI id and then copies into an
 * AnnotatedRecord.
 */
package com.welmerix.mapred.ner.annotation;

public class RiseData {
	public String modelName;
	public String osDesc;
	public Integer subscrType;
	public Integer techCode;
	
}
