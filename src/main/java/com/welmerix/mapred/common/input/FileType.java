package com.welmerix.mapred.common.input;

/**
 * <code>Enum</code> for the different type of input file
 */
public enum FileType {
	IPFIX,
	TCP,
	MAPREDUCE,
	RADIUS,
	WNG,
	EDRHTTP,
	EDRFLOW;
}
