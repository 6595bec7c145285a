/*
 * Shared output formatting constants: tab and newline separators for keys, values and tuples, an
 * underscore for flow ids, and the two numbers used for rate conversion.
 */
package com.welmerix.mapred.reflex.rge.constants;

public class OutputConstants{

	public final static String TUPLE_SEPARATOR = "\n";
	public final static String VALUE_SEPARATOR = "\t";
	public final static String KEY_SEPARATOR = "\t";
	public final static String KEY_VALUE_SEPARATOR = "\t";
	public final static String FLOW_ID_SEPARATOR = "_";
	/**
	 * Divisor that turns a per-sample byte count into bits per second, used together with
	 * BYTES_TO_BITS by Final95TileValue and PeakFunction.
	 */
	public final static int timeGran = 300;
	public final static int BYTES_TO_BITS = 8 ;

}
