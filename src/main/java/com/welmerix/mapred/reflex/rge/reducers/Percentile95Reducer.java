/*
 * Configures the shared PePeCosReducer pipeline so that each flow key yields ingress and egress PE
 * fields, a measure from Percentile95Function finalized by Final95TileValue, and then the
 * remaining descriptive fields. The function order matches AverageReducer and PeakRateReducer. The
 * list is built once at class load and passed to the superclass, which applies it in order to
 * every key and header.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.CommentFunction;
import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.EgressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.Final95TileValue;
import com.welmerix.mapred.reflex.rge.functions.IngressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.Percentile95Function;
import com.welmerix.mapred.reflex.rge.functions.PreemptionPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.QosPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.RFunction;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;

import java.util.ArrayList;
import java.util.List;

public class Percentile95Reducer  extends PePeCosReducer {

	/**
	 * Static and shared: every Percentile95Reducer instance passes this same list object to
	 * PePeCosReducer.
	 */
	private static List<Computable> percentile95Functions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		percentile95Functions.add(new IngressPEFunction(new DefaultFinalValue()));
		percentile95Functions.add(new EgressPEFunction(new DefaultFinalValue()));
		percentile95Functions.add(new Percentile95Function(new Final95TileValue()));
		percentile95Functions.add(new RFunction(new DefaultFinalValue()));
		percentile95Functions.add(new DirectionFunction(new DefaultFinalValue()));
		percentile95Functions.add(new QosPriorityFunction(new DefaultFinalValue()));
		percentile95Functions.add(new PreemptionPriorityFunction(new DefaultFinalValue()));
		percentile95Functions.add(new CommentFunction(new DefaultFinalValue()));
		// All eight separators are tabs, unlike AverageReducer and PeakRateReducer, which put
		// commas after the RFunction and QosPriorityFunction columns.
		fieldSeparators = new String[] {"\t","\t","\t","\t","\t","\t","\t","\t"};
	}

	public Percentile95Reducer() {
		super(percentile95Functions);
	}
}
