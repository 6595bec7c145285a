package com.welmerix.mapred.roamreduce.annotation;

/**
 * Class used to hold the transient annotation of a record. Objects of this
 * class are passed across all the annotation calls on a record.
 * This class is useful in adding additional fields to a record which do not exist on input file
 *
 */
public class AnnotatedRecord {

	/**
	 * Both arrays are sized by Last.offset, so every field's offset must be below Last's; adding a
	 * field means renumbering Last.
	 */
	private String[] tuple = new String[AnnotatedRecordField.Last.offset];
	/**
	 * Tracks which slots were written, so an unset field falls back to its default even though the
	 * tuple slot is null.
	 */
	private boolean[] isSet = new boolean[AnnotatedRecordField.Last.offset];
	private final static char TupleSeparatorChar = '^';

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Every slot, set or not, is prefixed by '^'; unset slots print as "null", e.g. only
		// campaign set to "A" gives "^null^A^null^null".
		for (String t : tuple) {
			sb.append(TupleSeparatorChar);
			sb.append(t);
		}
		return sb.toString();
	}

	/**
	 * Method to get the integer value of the integer from annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @return integer value of the integer field on annotated record
	 */
	public int get(AnnotatedRecordField field) {
		// Parses on every read; a field with no default and never set passes null to parseInt,
		// which throws NumberFormatException.
		if(isSet[field.offset])
			return Integer.parseInt(tuple[field.offset]);
		else
			return Integer.parseInt(field.defaultValue);		
	}

	/**
	 * Method to ge the long value of long field from annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @return long value of long field on annotated record
	 */
	public long getLongField(AnnotatedRecordField field) {
		if(isSet[field.offset])
			return Long.parseLong(tuple[field.offset]);
		else
			return Long.parseLong(field.defaultValue);		
	}

	/**
	 * Method to ge the string value of the string field in annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @return String value of string field on annotated record
	 */
	public String getStringField(AnnotatedRecordField field) {
		// Returns null for an unset field whose default is null, such as campaign.
		if(isSet[field.offset])
			return tuple[field.offset];
		else
			return field.defaultValue;
	}

	/**
	 * Method to set the integer field in annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @param value
	 *            - integer value of integer field on annotated record
	 */
	public void set(AnnotatedRecordField field, int value) {
		tuple[field.offset] = String.valueOf(value);
		isSet[field.offset] = true;
	}

	/**
	 * Method to set the long field in annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @param value
	 *            - long value of long field on annotated record
	 */
	public void setLongField(AnnotatedRecordField field, long value) {
		tuple[field.offset] = String.valueOf(value);
		isSet[field.offset] = true;
	}

	/**
	 * Method to set the string field in annotated record
	 * 
	 * @param field
	 *            - AnnotatedRecordField
	 * @param value
	 *            - string value of string field on annotated record
	 */
	public void setStringField(AnnotatedRecordField field, String value) {
		// A null value still marks the field as set, so the default is no longer used for it.
		tuple[field.offset] = value;
		isSet[field.offset] = true;
	}

}
