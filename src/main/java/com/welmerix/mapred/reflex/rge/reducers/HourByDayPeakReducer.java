/*
 * Configures PePeCosReducer with three functions: direction, a static field, and an hour-by-day
 * function finalized by HourByDayMaxFinalValue and named HourByDayPeak. The list is built once at
 * class load and shared by every instance. The superclass applies the functions to each key in
 * this order, which also sets the column and header order.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.HourByDayFunction;
import com.welmerix.mapred.reflex.rge.functions.StaticField;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;
import com.welmerix.mapred.reflex.rge.functions.values.HourByDayMaxFinalValue;

import java.util.ArrayList;
import java.util.List;

public class HourByDayPeakReducer extends PePeCosReducer {

	private static List<Computable> hourByDayPeakFunctions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		hourByDayPeakFunctions.add(new DirectionFunction(new DefaultFinalValue()));
		hourByDayPeakFunctions.add(new StaticField(new DefaultFinalValue()));
		hourByDayPeakFunctions.add(new HourByDayFunction(new HourByDayMaxFinalValue(),"HourByDayPeak"));
		// Three tab separators, one for each function above.
		fieldSeparators = new String[] {"\t","\t","\t"};
	}

	public HourByDayPeakReducer() {
		super(hourByDayPeakFunctions);
	}
}
