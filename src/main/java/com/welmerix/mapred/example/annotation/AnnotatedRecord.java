/*
 * Holds one annotated record as a fixed array of integer slots indexed by each field's offset,
 * with a parallel flag array marking which slots were explicitly set.
 */
package com.welmerix.mapred.example.annotation;

public class AnnotatedRecord {
	private int tuple[] = new int[AnnotatedRecordField.Last.offset];
	private boolean isSet[] = new boolean[AnnotatedRecordField.Last.offset];
	private static final char TupleSeparatorChar = '^';

	@Override
	public int hashCode() {
		int hashCode = 0;
		for (int t : tuple) {
			hashCode ^= t;
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// join all elements of the array with TupleSeparatorChar
		StringBuilder sb = new StringBuilder();
		for (int t : tuple) {
			sb.append(TupleSeparatorChar);
			sb.append(t);
		}
		return sb.toString();
	}

	/**
	 * Unset slots report the field's default rather than the stored zero, so an unset FlowDuration
	 * reads as 1.
	 */
	public int get(AnnotatedRecordField field) {
		return isSet[field.offset] ? tuple[field.offset] : field.defaultValue;
	}

	public void set(AnnotatedRecordField field, int value) {
		tuple[field.offset] = value;
		isSet[field.offset] = true;
	}
}
