/*
 * Holds one parsed log line as strings in an array indexed by field ordinal; a field that is never
 * set stays null.
 */
package com.welmerix.mapred.cdn.input;

public class HttpAccessInputRecord {

	private String[] tuple;
	
	public HttpAccessInputRecord(){
		tuple = new String[HttpAccessInputRecordFields.values().length];
	}
	
	
	public String getStringField(HttpAccessInputRecordFields field){
		return tuple[field.ordinal()];
	}
	
	public void setStringField(HttpAccessInputRecordFields field, String value){
		tuple[field.ordinal()] = value;
	}
	
	
}
