/*
 * Configures PePeCosReducer with three functions: direction, a static field, and an hour-by-day
 * function finalized by Final95TileValue and given the name string HourByDayPercentile. The list
 * is built once at class load and shared by every instance. The superclass applies the functions
 * to each key in this order, so the order fixes the output columns and the header.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.Final95TileValue;
import com.welmerix.mapred.reflex.rge.functions.HourByDayFunction;
import com.welmerix.mapred.reflex.rge.functions.StaticField;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;

import java.util.ArrayList;
import java.util.List;

public class HourByDay95PercentileReducer extends PePeCosReducer {

	private static List<Computable> hourByDay95tileFunctions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		hourByDay95tileFunctions.add(new DirectionFunction(new DefaultFinalValue()));
		hourByDay95tileFunctions.add(new StaticField(new DefaultFinalValue()));
		hourByDay95tileFunctions.add(new HourByDayFunction(new Final95TileValue(),"HourByDayPercentile"));
		// Three tab separators, one for each function above.
		fieldSeparators = new String[] {"\t","\t","\t"};
	}

	public HourByDay95PercentileReducer() {
		super(hourByDay95tileFunctions);
	}
}
