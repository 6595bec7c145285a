/*
 * Supplies PePeCosCombiner_hdb with one HourByDayFunction using AverageFinalValue, so each key's
 * output is the map that function computes.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.HourByDayFunction;
import com.welmerix.mapred.reflex.rge.functions.values.AverageFinalValue;

import java.util.ArrayList;
import java.util.List;

public class HourByDayAverageCombiner extends PePeCosCombiner_hdb {

    /**
     * Built once in the static block; all instances share this list.
     */
    private static List<Computable> hourByDayAvgFunctions = new ArrayList<Computable>();
    static {
        hourByDayAvgFunctions.add(new HourByDayFunction(new AverageFinalValue()));
    }

    public HourByDayAverageCombiner() {
        super(hourByDayAvgFunctions);

    }
}
