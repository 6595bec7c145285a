/*
 * A fixed-size record whose slots are addressed by each field's offset. Int, long and string
 * values are kept as text in tuple, and doubles are kept in doubleTuple. A single isSet array
 * covers both stores. Unset fields read back as defaults: 1 for int and long, null for strings, 0
 * for doubles.
 */
package com.welmerix.mapred.reflex.common.annotation;

import java.util.ArrayList;

public class AnnotatedRecord implements IAnnotatedRecord {
	
	private String[] tuple;
	private boolean[] isSet;
	private double[] doubleTuple;
	private static final char TupleSeparatorChar = '^' ;
	public static boolean gGleaningState = false;
	
	public AnnotatedRecord(int size) {
		tuple = new String[size];
		isSet = new boolean[size];
		doubleTuple = new double[size];
	}
	
	/**
	 * doubleTuple is not reset here. Its stale values cannot be read, because isSet is false after
	 * clear.
	 */
	public void clear() {
		for(int index=0; index<tuple.length; index++) {
			tuple[index] = "";
			isSet[index] = false;
		}
	}

	@Override
	public String toString() {
		// Each slot is prefixed with '^'. For example, slots "3" and "7" give "^3^7". A slot never
		// set since construction prints as "null".
		StringBuilder sb = new StringBuilder();
		for(String t : tuple) {
			sb.append(TupleSeparatorChar);
			sb.append(t);
		}
		return sb.toString();
	}

	@Override
	public int get(IAnnotatedRecordField field) {
		if(isSet[field.getOffset()]) {
			return Integer.parseInt(tuple[field.getOffset()]);
		}
		// An unset field reads as 1, not 0.
		return 1;
	}

	public long getLongField(IAnnotatedRecordField field) {
		if(isSet[field.getOffset()]) {
			return Long.parseLong(tuple[field.getOffset()]);
		}
		return 1L;
	}

	public String getStringField(IAnnotatedRecordField field) {
		if(isSet[field.getOffset()]) {
			return tuple[field.getOffset()];
		}
		return null;
	}
	
	public double getDoubleField(IAnnotatedRecordField field) {
		if(isSet[field.getOffset()]) {
			return doubleTuple[field.getOffset()];
		}
		return 0D;
	}

	@Override
	public void setIntList(IAnnotatedRecordField field, ArrayList<Integer> vtpIdList) {
		throw new UnsupportedOperationException("This operation is not supported");
	}

	@Override
	public ArrayList<Integer> getIntList(IAnnotatedRecordField field) {
		throw new UnsupportedOperationException("This operation is not supported");
	}	@Override
	public void set(IAnnotatedRecordField field, int value) {
		// Stored as decimal text and read back with Integer.parseInt in get.
		tuple[field.getOffset()] = String.valueOf(value);
		isSet[field.getOffset()] = true;
		
	}

	@Override
	public void setLongField(IAnnotatedRecordField field, long value) {
		tuple[field.getOffset()] = String.valueOf(value);
		isSet[field.getOffset()] = true;
		
	}

	@Override
	public void setStringField(IAnnotatedRecordField field, String value){
		tuple[field.getOffset()] = value;
		isSet[field.getOffset()] = true;
	}
	
	@Override
	public void setDoubleField(IAnnotatedRecordField field, double value) {
		// Only doubleTuple is written. The text slot keeps its old value, which toString and the
		// int getters still see.
		doubleTuple[field.getOffset()] = value;
		isSet[field.getOffset()] = true;
		
	}

}
