/*
 * Static registry that maps each reducer class to its array of field separators. It is filled
 * once, when this class is loaded. A lookup with a class that is not registered returns null from
 * the HashMap.
 */
package com.welmerix.mapred.reflex.rge.context;

import com.welmerix.mapred.reflex.rge.reducers.AverageReducer;
import com.welmerix.mapred.reflex.rge.reducers.HourByDay95PercentileReducer;
import com.welmerix.mapred.reflex.rge.reducers.HourByDayAverageReducer;
import com.welmerix.mapred.reflex.rge.reducers.HourByDayPeakReducer;
import com.welmerix.mapred.reflex.rge.reducers.PeakRateReducer;
import com.welmerix.mapred.reflex.rge.reducers.Percentile95Reducer;

import java.util.HashMap;
import java.util.Map;

public class SeparatorContextConfiguration {

	/**
	 * Public, static and mutable, with raw Class keys, so any caller can read or replace entries
	 * at run time.
	 */
	public static Map<Class, String[]> separatorConfig;
	
	static {
		
		// Holds the six reducers below; each entry shares that reducer's own static
		// fieldSeparators array rather than a copy of it.
		separatorConfig = new HashMap<Class, String[]>();
		separatorConfig.put(AverageReducer.class,
				AverageReducer.fieldSeparators);
		separatorConfig
				.put(PeakRateReducer.class, PeakRateReducer.fieldSeparators);
		separatorConfig.put(Percentile95Reducer.class, Percentile95Reducer.fieldSeparators);
		separatorConfig.put(HourByDay95PercentileReducer.class, HourByDay95PercentileReducer.fieldSeparators);
		separatorConfig.put(HourByDayAverageReducer.class, HourByDayAverageReducer.fieldSeparators);
		separatorConfig.put(HourByDayPeakReducer.class, HourByDayPeakReducer.fieldSeparators);
		
	}
}
