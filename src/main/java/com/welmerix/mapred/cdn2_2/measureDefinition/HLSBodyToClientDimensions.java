/*
 * Lists seven dimension names in fixed ordinal order, with no fields or methods.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

public enum HLSBodyToClientDimensions {

	ServedState,
	ServiceAccountId,
	HLSStreamId,
	ViewerDeviceType,
	ViewerOS,
	ViewerBrowser,
	ProfileBitrate

}
