/*
 * Configuration key names for the report's time window, its input and base directories, and the
 * report file name.
 */
package com.welmerix.mapred.reflex.rge.context;

public class ContextConstants {

	public final static String START_TIME = "startTime";
	public final static String END_TIME = "endTime";
	public final static String INPUT_DIR= "inputDir";
	public final static String REPORT_FILE_NAME="reportFileName";
	public final static String BASE_DIR = "baseDir";
	
}
