/*
 * Base class for readers that turn one input value into a Thrift record. Subclasses implement
 * readIDLRecord. collectStats reports the two drop counts as Hadoop counters, grouped under the
 * concrete subclass's class name, and logs each count at notice level.
 */
package com.welmerix.mapred.common.inputstream.reader;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import org.apache.hadoop.mapreduce.TaskInputOutputContext;
import org.apache.thrift.TBase;

public abstract class Reader<T extends TBase> {
	
	private static Logger Logger = new Logger(Reader.class);
	
	protected static final String NON_BINARY_INPUT = "Dropping non binary input record: ";

    protected static final String DESERIALIZATION_ERROR = "Dropping record due to deserialization error: ";

	protected int nonBinaryInputCount;

	protected int deserializationErrorCount;

	
	public abstract boolean readIDLRecord(Object value, T record);
	
	public void collectStats(TaskInputOutputContext context) {
		
		// A zero count adds no counter and no log line. The counts aren't reset here, so calling
		// collectStats twice adds the same totals twice.
		if (nonBinaryInputCount != 0 ) {
            context.getCounter(getClass().getName(), NON_BINARY_INPUT).increment(nonBinaryInputCount);
            Logger.log(LogLevel.NOTICE, NON_BINARY_INPUT, "=>", nonBinaryInputCount);
        }
        
        if (deserializationErrorCount != 0 ) {
            context.getCounter(getClass().getName(), DESERIALIZATION_ERROR).increment(deserializationErrorCount);
            Logger.log(LogLevel.NOTICE, DESERIALIZATION_ERROR, "=>", deserializationErrorCount);
        }
	}
}
