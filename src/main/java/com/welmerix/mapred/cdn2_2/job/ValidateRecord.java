/*
 * Decides whether an event record is alertable: records whose user agent starts with "pcd" or
 * whose appliance does not start with "ac" are rejected, and the rest go to a shared
 * AlertCountHandler's bandwidth check for the given daId.
 */
package com.welmerix.mapred.cdn2_2.job;

import com.welmerix.cdn.input.EventInputRecord;
import com.welmerix.mapred.cdn2_2.cubeJoiner.AlertCountHandler;
import com.welmerix.mapred.cdn2_2.dao.StringIdLookupFailure;

import java.io.IOException;

public class ValidateRecord {

	/**
	 * Static and built once, so only the path given to the first constructor is used.
	 */
	static AlertCountHandler alertCheckHandler = null;

	public ValidateRecord(String path) throws IOException, StringIdLookupFailure {
		if (alertCheckHandler == null) {
			alertCheckHandler = new AlertCountHandler(path);
		}

	}

	// Check if record is alertable
	public boolean validate(EventInputRecord input, int daId) {
		if (input.userAgent.startsWith("pcd"))
			return false;
		if (!input.deliveryAppliance.startsWith("ac"))
			return false;

		boolean isAlert = alertCheckHandler.checkRecordBandwidth(input, daId);
		return isAlert;
	}
}
