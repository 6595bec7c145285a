/*
 * Gives typed read and write access to the fields of an annotated record, each field addressed by
 * an IAnnotatedRecordField, with a getter and setter for int, long, double, String and
 * integer-list values.
 */
package com.welmerix.mapred.reflex.common.annotation;

import java.util.ArrayList;

/*
 Interface for functions for reading and writing input output records.
 */
public interface IAnnotatedRecord {

	/**
	 * The unsuffixed get and set carry int values, and every other type uses the accessor whose
	 * name states that type.
	 */
	public int get(IAnnotatedRecordField field);

	public long getLongField(IAnnotatedRecordField field);

	public double getDoubleField(IAnnotatedRecordField field);

	public String getStringField(IAnnotatedRecordField field);

	public void setIntList(IAnnotatedRecordField field, ArrayList<Integer> value);

	public ArrayList<Integer> getIntList(IAnnotatedRecordField field);

	public void set(IAnnotatedRecordField field, int value);

	public void setLongField(IAnnotatedRecordField field, long value);

	public void setStringField(IAnnotatedRecordField field, String value);

	void setDoubleField(IAnnotatedRecordField field, double value);
}
