/*
 * Holds one flow record as an array of strings indexed by InputField offset, filled either from a
 * tab-separated line or from an IPFIX record object. When the array is too short or a slot is
 * null, the getters fall back to the field's default for optional fields and to null or 0 for
 * required ones.
 */
package com.welmerix.mapred.example.input;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

public class InputRecord {
	
	static Logger Logger = new Logger(InputRecord.class);
	private String[] fields;
	
	// FOR DEBUGGING PURPOSES
	public @Override String toString() {
		StringBuilder sb = new StringBuilder();
		for (InputField f: InputField.values()) {
			sb.append(f.name());
			sb.append(" : ");
			sb.append(fields[f.offset]);
			sb.append("\n");
		}
		return sb.toString();
	}

	public String toCompactString() {
		StringBuilder sb = new StringBuilder();
		for (InputField f: InputField.values()) {
			sb.append(getStringField(f));
			// Tabs go only between fields, none after the last, and a missing required field
			// appends the text null.
			if (f.ordinal() + 1 != InputField.values().length)
				sb.append("\t");
		}
		return sb.toString();
	}

	public InputRecord() {
		fields = new String[InputField.values().length];
	}

	public InputRecord(String inputRecord) {
		// String.split drops trailing empty strings, so a line whose last columns are empty gives
		// a shorter array, which the getters' length check handles.
		fields = inputRecord.split("\t");
		for (InputField f: InputField.values()) {
			// Only present but empty optional columns are replaced here; absent ones get their
			// defaults from the getters.
			if (f.offset < fields.length && f.optional && fields[f.offset].isEmpty())
				fields[f.offset] = f.defaultStringValue;
		}
	}

	public InputRecord(IpfixFlowRecordIdl ipfix) {
		fields = new String[InputField.values().length];
		for (InputField f: InputField.values()) {
			// A null value is stored as null, so optional fields get their default and getters
			// treat required ones as missing.
			Object value = ipfix.getFieldValue(ipfix.fieldForId(f.offset+1));
			fields[f.offset] = value == null ? null : String.valueOf(value);
			if (f.optional && (value == null || fields[f.offset].isEmpty()))
				fields[f.offset] = f.defaultStringValue;
		}
		Logger.log(LogLevel.DEBUG, ipfix);
		Logger.log(LogLevel.DEBUG, this);
	}

	public String getStringField(InputField f) {
		if (f.offset < getFieldCount() && fields[f.offset] != null)
			return fields[f.offset];
		if (f.optional) {
			return f.defaultStringValue;
		}
		return null;
	}
	
	public int getIntegerField(InputField f) {
		if (f.offset < getFieldCount() && fields[f.offset] != null)
			return Integer.parseInt(fields[f.offset].trim());
		// The default text is parsed as a number, so a RecordState with no value yields 0.
		if (f.optional)
			return Integer.parseInt(f.defaultStringValue);
		return 0;
	}
	
	public long getLongField(InputField f){
		if (f.offset < getFieldCount() && fields[f.offset] != null)
			return Long.parseLong(fields[f.offset].trim());
		if (f.optional)
			return Long.parseLong(f.defaultStringValue);
		return 0;
	}
	
	private int getFieldCount() {
		return fields.length;
	}

	public void setStringField(InputField f, String s) {
		fields[f.offset] = s;
	}
	
	public void setIntField(InputField f, int i) {
		fields[f.offset] = String.valueOf(i);
	}

	public void setLongField(InputField f, long l) {
		fields[f.offset] = String.valueOf(l);
	}
	
}
