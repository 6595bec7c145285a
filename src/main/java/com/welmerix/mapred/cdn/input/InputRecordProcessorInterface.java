/*
 * Turns one raw text line into a record of type E.
 */
package com.welmerix.mapred.cdn.input;

public interface InputRecordProcessorInterface<E> {
	
	E parse(String record);
	
}
