/*
 * Configures the shared PePeCosReducer pipeline so that each flow key yields ingress and egress PE
 * fields, a peak measure finalized by MaxFinalValue, and then the remaining descriptive fields. It
 * uses the same column layout as AverageReducer, with only the third function changed. The list is
 * built once when the class loads and passed to the superclass, which runs it in order for every
 * key and header.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.CommentFunction;
import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.EgressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.IngressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.PeakFunction;
import com.welmerix.mapred.reflex.rge.functions.PreemptionPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.QosPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.RFunction;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;
import com.welmerix.mapred.reflex.rge.functions.values.MaxFinalValue;

import java.util.ArrayList;
import java.util.List;

public class PeakRateReducer extends PePeCosReducer {

	/**
	 * Static and shared: every PeakRateReducer instance passes this same list object to
	 * PePeCosReducer.
	 */
	private static List<Computable> peakFunctions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		peakFunctions.add(new IngressPEFunction(new DefaultFinalValue()));
		peakFunctions.add(new EgressPEFunction(new DefaultFinalValue()));
		peakFunctions.add(new PeakFunction(new MaxFinalValue()));
		peakFunctions.add(new RFunction(new DefaultFinalValue()));
		peakFunctions.add(new DirectionFunction(new DefaultFinalValue()));
		peakFunctions.add(new QosPriorityFunction(new DefaultFinalValue()));
		peakFunctions.add(new PreemptionPriorityFunction(new DefaultFinalValue()));
		peakFunctions.add(new CommentFunction(new DefaultFinalValue()));
		// Eight separators match the eight functions, and commas follow the RFunction and
		// QosPriorityFunction columns.
		fieldSeparators = new String[] {"\t","\t","\t",",","\t",",","\t","\t"};
	}

	public PeakRateReducer() {
		super(peakFunctions);
	}

}
