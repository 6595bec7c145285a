/*
 * Default annotation behaviour: init does nothing, isInited reports false, and annotate returns
 * the SUCCESS ordinal without counting. statsMap holds per-name counts, which
 * AnnotationHelper.collectStats copies into task counters and then clears.
 */
package com.welmerix.mapred.common.annotation;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.IOException;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;

abstract public class AnnotationBase {
	protected static String SUCCESS = "Success";
	protected static String FAILURE = "Failure";
	protected TObjectIntHashMap<String> statsMap = new TObjectIntHashMap<String>();
	
	public void init(TaskInputOutputContext context) throws IOException {
		return;
	}
	
	public boolean isInited() {
		return false;
	}
	
	public int annotate(IAnnotationRecord rec) {
		return AnnotationResult.SUCCESS.ordinal();
	}
	
	/**
	 * Increments internal counter.
	 * @param counterName - counter to increment
	 */
	protected void incrementCounter(String counterName) {
		// The first increment of a name stores 1; later ones add one.
		if(this.statsMap.containsKey(counterName))
			this.statsMap.increment(counterName);
		else
			this.statsMap.put(counterName, 1);
	}
}
