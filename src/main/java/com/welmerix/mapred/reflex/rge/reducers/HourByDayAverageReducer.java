/*
 * Configures PePeCosReducer with three functions: direction, a static field, and an hour-by-day
 * function finalized by HourByDayAverageFinalValue and named HourByDayAvg. The list is built once
 * at class load and shared by every instance. The superclass applies the functions to each key in
 * this order, which also sets the column and header order.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.HourByDayFunction;
import com.welmerix.mapred.reflex.rge.functions.StaticField;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;
import com.welmerix.mapred.reflex.rge.functions.values.HourByDayAverageFinalValue;

import java.util.ArrayList;
import java.util.List;

public class HourByDayAverageReducer extends PePeCosReducer {

	private static List<Computable> hourByDayAvgFunctions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		hourByDayAvgFunctions.add(new DirectionFunction(new DefaultFinalValue()));
		hourByDayAvgFunctions.add(new StaticField(new DefaultFinalValue()));
		hourByDayAvgFunctions.add(new HourByDayFunction(new HourByDayAverageFinalValue(),"HourByDayAvg"));
		// Three tab separators, one for each function above.
		fieldSeparators = new String[] {"\t","\t","\t"};
	}

	public HourByDayAverageReducer() {
		super(hourByDayAvgFunctions);
	}
}
