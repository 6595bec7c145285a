/*
 * Pairs a cube key with its measures and orders pairs by their TTS_R measure value.
 */
package com.welmerix.mapred.reflex.netreflex.job.BaseJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex.cube.LoggingStats_tempMeasure;

class KeyVal implements Comparable<KeyVal> {

	private DimensionSet dim;
	private MeasureSet mes;

	public DimensionSet getDim() {
		return dim;
	}

	public MeasureSet getMes() {
		return mes;
	}

	public KeyVal(DimensionSet dim, MeasureSet m) {
		this.dim = dim;
		this.mes = m;
		// compVal is a primitive copy taken here, so later changes to the MeasureSet do not
		// reorder the pair.
		compVal = ((LoggingStats_tempMeasure.TTS_R.getLong(m)));
	}

	private long compVal;

	public long getCompVal() {
		return compVal;
	}

	@Override
	public int compareTo(KeyVal arg0) {

		// Maps the sign of the difference to -1, 0 or 1.
		long diff = this.compVal - arg0.compVal;
	
		if (diff < 0)
			return -1;
		if (diff == 0)
			return 0;
		return 1;
	}
		
	@Override
	public String toString() {
		return "[" + dim + " = " + mes + "]";
	}
}
