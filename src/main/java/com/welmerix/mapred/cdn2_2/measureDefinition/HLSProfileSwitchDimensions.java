/*
 * Lists six dimension constants, whose ordinals fix their order.
 */
package com.welmerix.mapred.cdn2_2.measureDefinition;

public enum HLSProfileSwitchDimensions {
	ServedState,ServiceAccountId,HLSStreamId,ViewerDeviceType,ViewerOS,ViewerBrowser
}
