/*
 * Lists the single dimension of this dimension set, ServiceAccountId.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum ServiceIdDimensions {
	ServiceAccountId;
}
