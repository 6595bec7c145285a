/*
 * Holds the running state of a merge: a MeasureSet taken from m.clone() through getInstance, plus
 * per-slot sorted maps that the concurrent functions create on demand.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.MeasureSet;

import java.util.ArrayList;
import java.util.SortedMap;

public class Accumulator {

	public MeasureSet m;
	public ArrayList<SortedMap<Long, Long>> concFlowMap = null;
	
	private Accumulator()
	{
		
	}
	
	public static Accumulator getInstance(MeasureSet m)
	{
		Accumulator accum = new Accumulator();
		accum.m = m.clone();
		return accum;
	}
}
