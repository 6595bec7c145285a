/*
 * Tells whether a measure lives in MeasureSet's double array or in its long lists.
 */
package com.welmerix.mapred.cdn2_2.job;

public enum MeasureType {
	SIMPLE,
	COMPLEX;
}
