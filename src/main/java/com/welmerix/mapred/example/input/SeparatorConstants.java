package com.welmerix.mapred.example.input;

public class SeparatorConstants {

	/**
	 * The tuple separator and SimpleMeasureMarker share the '^' character, so readers must tell
	 * them apart by position.
	 */
	public static final char TupleSeparatorChar = '^';
	public static final String TupleSeparatorString = "^";
	public static final char MeasureSeparatorChar = ',';
	public static final String MeasureSeparatorString = ",";
	public static final char KeyValueSeparatorChar = '\t';
	public static final String KeyValueSeparatorString = "\t";

	/**
	 * Represents the filename attributes separator as a char
	 */
	public static final char filenameAttributesSeparator = '.';
	
	/**
	 * Represents the filename path separator as a char
	 */
	public static final char filenamePathSeparator = '/';
	
	
	/**
	 * This is the separator used by PCSA
	 */
	public static final char PCSASeparatorChar = ':';

	public static final char SimpleMeasureMarker = '^';
	public static final char ComplexMeasureMarker = '~';
	public static final char BufferSeparatorChar = '#';
}
