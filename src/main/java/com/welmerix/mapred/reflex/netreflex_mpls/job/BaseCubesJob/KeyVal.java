package com.welmerix.mapred.reflex.netreflex_mpls.job.BaseCubesJob;

import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.reflex.netreflex_mpls.cube.LoggingStats_tempMeasure;

/**
 * The Class KeyVal.
 */
class KeyVal implements Comparable<KeyVal> {
	
	/** The dim. */
	private DimensionSet dim;
	
	/** The mes. */
	private MeasureSet mes;
	
	/** The comp val. */
	private long compVal;
	
	/**
	 * Gets the dim.
	 *
	 * @return the dim
	 */
	public DimensionSet getDim() {
		return dim;
	}
	
	/**
	 * Gets the mes.
	 *
	 * @return the mes
	 */
	public MeasureSet getMes() {
		return mes;
	}
	
	/**
	 * Instantiates a new key val.
	 *
	 * @param dim the dim
	 * @param m the m
	 */
	public KeyVal(DimensionSet dim, MeasureSet m) {
		this.dim = dim;
		this.mes = m;
		// The sort key is read once from the measure set here, so later changes to that set do not
		// reorder existing instances.
		compVal = LoggingStats_tempMeasure.TTS_R.getLong(m);

	}
	
	/**
	 * Gets the comp val.
	 *
	 * @return the comp val
	 */
	public long getCompVal() {
		return compVal;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(KeyVal arg0) {
		// The difference can overflow for values far apart, for example Long.MAX_VALUE minus -1
		// wraps negative and flips the order.
		long diff = this.compVal - arg0.compVal;
		if (diff < 0)
			return -1;
		else if (diff == 0)
			return 0;
		return 1;
	}

	
}
