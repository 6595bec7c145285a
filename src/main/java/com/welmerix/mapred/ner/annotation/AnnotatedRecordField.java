/*
 * Gives each annotated field its slot offset in AnnotatedRecord and its default as text, with Last
 * marking how many slots a record needs.
 */
package com.welmerix.mapred.ner.annotation;

public enum AnnotatedRecordField {
	subscrType(0,0),
	techCode(1,0),
	modelName(2,0),
	osDesc(3,0),
	manufacturer(4,0),
	
	/**
	 * Built by the one-argument constructor, so it is not optional and has a null default; only
	 * its offset matters, as the record's array size.
	 */
	Last(5);
	
	AnnotatedRecordField(int offset) {
		this.offset = offset;
		this.optional = false;
		this.defaultValue = null;
	}

	AnnotatedRecordField(int offset, String defaultValue) {
		this.offset = offset;
		this.optional = true;
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Stores the int default as text, so every listed field defaults to "0", which AnnotatedRecord
	 * parses back when a slot is unset.
	 */
	AnnotatedRecordField(int offset, int defaultValue) {
		this.offset = offset;
		this.optional = true;
		this.defaultValue = String.valueOf(defaultValue);
	}

	public int offset;
	public boolean optional;
	public String defaultValue;
}
