package com.welmerix.mapred.reflex.rge.context;

import org.apache.hadoop.conf.Configuration;

/**
 * The run parameters of a report, read from the job configuration under the keys of
 * ContextConstants: the report window (startTime and endTime, in seconds since the epoch) and the
 * base directory of the hourly input directories.
 */
public class ReportContext {

	private long startTime;
	private long endTime;
	private String baseDir;

	/**
	 * An absent time reads as 0 and an absent base directory as null.
	 */
	public static ReportContext createContext(Configuration conf) {
		ReportContext context = new ReportContext();
		// getLong falls back to 0 only when a key is missing; a value that is set but is not a
		// number throws NumberFormatException.
		context.startTime = conf.getLong(ContextConstants.START_TIME, 0);
		context.endTime = conf.getLong(ContextConstants.END_TIME, 0);
		context.baseDir = conf.get(ContextConstants.BASE_DIR);
		return context;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getBaseDir() {
		return baseDir;
	}
}
