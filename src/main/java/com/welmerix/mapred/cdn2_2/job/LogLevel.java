/*
 * Severity levels, most verbose first; declaration order drives the comparison.
 */
package com.welmerix.mapred.cdn2_2.job;

public enum LogLevel {

	DEBUG, NOTICE, WARNING, ERROR;

	boolean isMoreVerboseThan(LogLevel ll) {
		return (this.ordinal() < ll.ordinal());
	}
}
