package com.welmerix.mapred.common.input;

/**
 * Global set of separators used throughout the application
 */
public class SeparatorConstants {
	/**
	 * <code>char</code> that separates the tuples
	 */
	public static final char TupleSeparatorChar = '^';	
	/**
	 * <code>String</code> that separates the tuples
	 */
	public static final String TupleSeparatorString = "^";
	/**
	 * <code>char</code> that separates the measures
	 */
	public static final char MeasureSeparatorChar = ',';	
	/**
	 * <code>String</code> that separates the measures
	 */
	public static final String MeasureSeparatorString = ",";
	/**
	 * <code>char</code> that separates the key value pair in reducer output
	 */
	public static final char KeyValueSeparatorChar = '\t';
	public static final String KeyValueSeparatorString = "\t";
	/**
	 * <code>char</code> that separates filename segments such as distribution center, filetype, timestamp.
	 */
	public static final char filenameAttributesSeparator = '.';
	/**
	 * <code>char</code> that separates a path
	 */
	public static final char filenamePathSeparator = '/';
	/**
	 * <code>char</code> that separates file name from offsets
	 */
	public static final char filenameOffsetSeparator = ':';
	/**
	 * <code>char</code> separator used for PCSA values
	 */
	public static final char PCSASeparatorChar = ':';
	
	/**
	 * <code>char</code> that marks simple measures
	 */
	public static final char SimpleMeasureMarker = '^';
	
	/**
	 * Marks complex measures, in contrast to SimpleMeasureMarker.
	 */
	public static final char ComplexMeasureMarker = '~';
	
	public static final char BufferSeparatorChar = '#';
}
