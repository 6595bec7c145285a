/*
 * Lists the single dimension of this dimension set, DeliveryApplianceId.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum DAIdDimensions {
	DeliveryApplianceId;
}
