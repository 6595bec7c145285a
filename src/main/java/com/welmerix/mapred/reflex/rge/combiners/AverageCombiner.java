/*
 * Supplies PePeCosCombiner with a single AverageFunction built on AverageFinalValue.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.functions.AverageFunction;
import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.values.AverageFinalValue;

import java.util.ArrayList;
import java.util.List;

public class AverageCombiner extends PePeCosCombiner {

    /**
     * Filled once by the static block; the same list instance is handed to every combiner.
     */
    private static List<Computable> avgFunctions = new ArrayList<Computable>();
    static {
        avgFunctions.add(new AverageFunction(new AverageFinalValue()));
    }

    public AverageCombiner() {
        super(avgFunctions);

    }
}
