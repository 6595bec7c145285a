package com.welmerix.mapred.roamreduce.annotation;

/**
 * Enum for identifying the fields which need to be added or exist on Annotated
 * Fields
 *
 */
public enum AnnotatedRecordField {
	/**
	 * The offset must be unique and below Last's; it indexes the AnnotatedRecord arrays.
	 */
	topSub(0, 0), 
	campaign(1), 
	inHome(2,0), 
	latLong(3, 0), 
	/**
	 * Last holds no data; its offset is the field count used to size the arrays.
	 */
	Last(4);

	public int offset;

	public boolean optional;

	public String defaultValue;

	/**
	 * Fields built with only an offset are not optional and have a null default.
	 */
	AnnotatedRecordField(int offset){
		this.offset = offset;
		this.optional = false;
		this.defaultValue = null;
	}

	AnnotatedRecordField(int offset, String defaultValue) {
		this.offset = offset;
		this.optional = true;
		this.defaultValue = defaultValue;
	}

	AnnotatedRecordField(int offset, int defaultValue) {
		this.offset = offset;
		this.optional = true;
		this.defaultValue = String.valueOf(defaultValue);
	}

}
