package com.welmerix.mapred.common.input;

/**
 * Simple <code>class</code> for passing a pair of values around.
 */
class LongPair {
	long start;
	long length;	
}
