/*
 * Supplies PePeCosCombiner with one PeakFunction built on MaxFinalValue.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.PeakFunction;
import com.welmerix.mapred.reflex.rge.functions.values.MaxFinalValue;

import java.util.ArrayList;
import java.util.List;

public class PeakRateCombiner extends PePeCosCombiner {

    /**
     * Filled once by the static block and shared by every instance.
     */
    private static List<Computable> peakFunctions = new ArrayList<Computable>();
    static {
        peakFunctions.add(new PeakFunction(new MaxFinalValue()));
    }

    public PeakRateCombiner() {
        super(peakFunctions);

    }
}
