/*
 * Supplies PePeCosCombiner_hdb with one HourByDayFunction using MaxFinalValue, so each key's
 * output is the map that function computes.
 */
package com.welmerix.mapred.reflex.rge.combiners;

import com.welmerix.mapred.reflex.rge.functions.Computable;
import com.welmerix.mapred.reflex.rge.functions.HourByDayFunction;
import com.welmerix.mapred.reflex.rge.functions.values.MaxFinalValue;

import java.util.ArrayList;
import java.util.List;

public class HourByDayPeakCombiner extends PePeCosCombiner_hdb {

    /**
     * Built once in the static block; all instances share this list.
     */
    private static List<Computable> hourByDayPeakFunctions = new ArrayList<Computable>();
    static {
        hourByDayPeakFunctions.add(new HourByDayFunction(new MaxFinalValue()));
    }

    public HourByDayPeakCombiner() {
        super(hourByDayPeakFunctions);

    }
}
