/*
 * Lists eight dimensions: ordinals 0 to 6 are keys and ordinal 7 is the single value, matching
 * both constants.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum Map1HLSDimensions {
	ServedState,ServiceAccountId, HLSStreamId, viewerIp, ViewerDeviceType, ViewerOS,					// 0-5 key dimensions
	ViewerBrowser, 																						// 6 key dimension
	EndTime; 																							// 7 value dimension
	
	public static final int keyDimensions = 7;
	public static final int valueDimensions = 1;
}
