/*
 * Holds one long value per AnnotatedRecordField, stored at the field's ordinal.
 */
package com.welmerix.mapred.cdn.annotation;

public class AnnotatedRecord {

	private final static char TupleSeparatorChar = '^';

	private long tuple[] = new long[AnnotatedRecordField.values().length];

	@Override
	public int hashCode() {
		int hashCode = 0;
		for (long t : tuple)
			hashCode ^= t;
		return hashCode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (long t : tuple) {
			// For example, values 1 and 2 print as "^1^2".
			sb.append(TupleSeparatorChar).append(t);
		}
		return sb.toString();
	}

	public long get(AnnotatedRecordField field) {
		return tuple[field.ordinal()];
	}

	public void set(AnnotatedRecordField field, long value) {
		tuple[field.ordinal()] = value;
	}
}
