/*
 * Lists the single dimension of this dimension set, StorageApplianceId.
 */
package com.welmerix.mapred.cdn2_2.dimensionSetDefinition;

public enum StorageIdDimensions {
	StorageApplianceId;
}
