/*
 * Lists five dimensions; the trailing comma before the semicolon is legal Java.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum DownloadVolumeClassificationDimensions {
	ViewerDeviceType,
	ViewerOS, 
	ViewerBrowser,
	ServiceAccountId,
	ServedState,
	;
}
