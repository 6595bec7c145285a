package com.welmerix.mapred.reflex.common.annotation;

/*
 It will be used for indexing the fields of input/output record. So that we have
 to pass this field object in getter or setter funcions of AnnotatedRecord object.
 For that purpose it returns an offset in the schema by default. 
 */ 
public interface IAnnotatedRecordField {
	/**
	 * The offset within the record schema used to index this field.
	 */
	int getOffset();
}
