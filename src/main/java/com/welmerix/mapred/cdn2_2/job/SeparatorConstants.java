/*
 * Character constants that delimit the text forms of records; MeasureSet's string uses the simple
 * and complex markers, the comma between list elements and the colon before each PCSA buffer.
 */
package com.welmerix.mapred.cdn2_2.job;

public class SeparatorConstants {
	
	public static final char TupleSeparatorChar= '^';
	public static final String TupleSeparatorString = ""+TupleSeparatorChar;
	public static final char MeasureSeparatorChar = ',';
	public static final String MeasureSeparatorString = ""+MeasureSeparatorChar;
	public static final char KeyValueSeparatorChar = '\t';
	public static final String KeyValueSeparatorString = ""+KeyValueSeparatorChar;
	public static final char filenameAttributesSeparator = '.';
	public static final char filenamePathSeparator = '/';
	public static final char PCSASeparatorChar= ':';
	
	/**
	 * The same '^' as TupleSeparatorChar.
	 */
	public static final char SimpleMeasureMarker= '^';
	public static final char ComplexMeasureMarker= '~';
	
}
