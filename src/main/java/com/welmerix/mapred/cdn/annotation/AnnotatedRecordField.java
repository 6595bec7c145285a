/*
 * Names the slots of an AnnotatedRecord; each constant's ordinal is its index.
 */
package com.welmerix.mapred.cdn.annotation;

public enum AnnotatedRecordField {
	City, State, Region, Device, OS, Browser, ServiceAccountId, ServiceAccountName, ContentProviderId, ContentProviderName
}
