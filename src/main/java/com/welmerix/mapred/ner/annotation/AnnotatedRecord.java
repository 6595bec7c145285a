/*
 * Holds one annotation result as a fixed array of string slots indexed by AnnotatedRecordField
 * offsets, with a parallel flag array telling whether each slot was written. The int, long and
 * string getters return the stored text, parsed where needed, or fall back to the field's default
 * when the slot was never set.
 */
package com.welmerix.mapred.ner.annotation;

public class AnnotatedRecord {

	/**
	 * Sized by the Last marker's offset (5), so slots 0 to 4 correspond to the real fields and
	 * both arrays stay the same length.
	 */
	private String[] tuple = new String[AnnotatedRecordField.Last.offset];
	private boolean[] isSet = new boolean[AnnotatedRecordField.Last.offset];
	private static final char TupleSeparatorChar = '^';

	/**
	 * Prefixes every slot, set or not, with '^', so an untouched record prints as five "^null"
	 * pieces and the output always begins with the separator.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(String t : tuple) {
			sb.append(TupleSeparatorChar);
			sb.append(t);
		}
		return sb.toString();
	}
	
	/**
	 * A slot filled through setStringField must hold integer text, otherwise parseInt throws
	 * NumberFormatException; unset slots parse the default, "0" for every listed field.
	 */
	public int get(AnnotatedRecordField field) {
		if(isSet[field.offset])
			return Integer.parseInt(tuple[field.offset]);
		else
			return Integer.parseInt(field.defaultValue);
	}
	
	public long getLongField(AnnotatedRecordField field) {
		if(isSet[field.offset])
			return Long.parseLong(tuple[field.offset]);
		else
			return Long.parseLong(field.defaultValue);
	}
	
	public String getStringField(AnnotatedRecordField field) {
		if(isSet[field.offset])
			return tuple[field.offset];
		else
			return field.defaultValue;
	}

	public void set(AnnotatedRecordField field, int value) {
		tuple[field.offset] = String.valueOf(value);
		isSet[field.offset] = true;
	}

	public void setLongField(AnnotatedRecordField field, long value) {
		tuple[field.offset] = String.valueOf(value);
		isSet[field.offset] = true;		
	}
	
	public void setStringField(AnnotatedRecordField field, String value) {
		tuple[field.offset] = value;
		isSet[field.offset] = true;	
	}

}
