/*
 * Lists this dimension set's seven dimensions, in ordinal order.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum Map1CacheFillDimensions {
	ViewerIP,
	ObjectId,
	EndTime, 
	ServiceAccountId,
	ServiceType,
	DeliveryApplianceId,
	LogType
	;
}
