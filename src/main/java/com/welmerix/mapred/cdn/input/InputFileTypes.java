/*
 * Lists the known input file kinds, pairing an identifying string with the record processor class
 * and the mapper class that handle it. UNKNOWN has an empty identifier and leaves both classes
 * null.
 */
package com.welmerix.mapred.cdn.input;

import com.welmerix.mapred.cdn.job.BaseCube.HttpAccessRecordMapper;

public enum InputFileTypes {
	
	HTTPACCESS("httpaccess", HttpAccessRecordProcessor.class, HttpAccessRecordMapper.class),
	UNKNOWN("");
	
	private String identificationStr;
	private Class processorClass = null;
	private Class mapperClass = null;
	
	
	InputFileTypes(String identificationStr){
		this.identificationStr = identificationStr;
	}
	
	InputFileTypes(String identificationStr, Class processorClass, Class mapperClass){
		this(identificationStr);
		this.processorClass = processorClass;
		this.mapperClass = mapperClass;
	}

	public String getIdentificationStr() {
		return identificationStr;
	}

	public Class getProcessorClass() {
		return processorClass;
	}

	public Class getMapperClass() {
		return mapperClass;
	}

}
