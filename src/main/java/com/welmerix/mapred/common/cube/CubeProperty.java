package com.welmerix.mapred.common.cube;

/**
 * Export properties of one cube: the bin class it is exported to (e.g. "60min"), that bin's
 * length in seconds, and the filter that goes with each of its measures.
 */
public class CubeProperty {

	public String binClass;
	/**
	 * Seconds for binClass, e.g. 3600 for "60min".
	 */
	public int binInterval;
	public String filter;

	public CubeProperty(String binClass, int binInterval, String filter) {
		this.binClass = binClass;
		this.binInterval = binInterval;
		this.filter = filter;
	}
}
