/*
 * Configures the shared PePeCosReducer pipeline so that each flow key yields ingress and egress PE
 * fields, an averaged measure finalized by AverageFinalValue, and then the remaining descriptive
 * fields. The eight functions are built once when the class loads and handed to the superclass.
 * The superclass runs them in list order for every key and builds its header in the same order, so
 * list order is output column order.
 */
package com.welmerix.mapred.reflex.rge.reducers;

import com.welmerix.mapred.reflex.rge.functions.AverageFunction;
import com.welmerix.mapred.reflex.rge.functions.CommentFunction;
import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.DirectionFunction;
import com.welmerix.mapred.reflex.rge.functions.EgressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.IngressPEFunction;
import com.welmerix.mapred.reflex.rge.functions.PreemptionPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.QosPriorityFunction;
import com.welmerix.mapred.reflex.rge.functions.RFunction;
import com.welmerix.mapred.reflex.rge.functions.values.AverageFinalValue;
import com.welmerix.mapred.reflex.rge.functions.values.DefaultFinalValue;

import java.util.ArrayList;
import java.util.List;

public class AverageReducer extends PePeCosReducer {

	/**
	 * Static and shared: every AverageReducer instance passes this same list object to
	 * PePeCosReducer, which keeps the reference.
	 */
	private static List<Computable> avgFunctions = new ArrayList<Computable>();
	public static String[] fieldSeparators = null;

	static {
		avgFunctions.add(new IngressPEFunction(new DefaultFinalValue()));
		avgFunctions.add(new EgressPEFunction(new DefaultFinalValue()));
		avgFunctions.add(new AverageFunction(new AverageFinalValue()));
		avgFunctions.add(new RFunction(new DefaultFinalValue()));
		avgFunctions.add(new DirectionFunction(new DefaultFinalValue()));
		avgFunctions.add(new QosPriorityFunction(new DefaultFinalValue()));
		avgFunctions.add(new PreemptionPriorityFunction(new DefaultFinalValue()));
		avgFunctions.add(new CommentFunction(new DefaultFinalValue()));
		// There is one separator per function, eight for eight, and a comma follows the RFunction
		// and QosPriorityFunction columns.
		fieldSeparators = new String[] {"\t","\t","\t",",","\t",",","\t","\t"};
	}

	public AverageReducer() {
		super(avgFunctions);
	}
}
