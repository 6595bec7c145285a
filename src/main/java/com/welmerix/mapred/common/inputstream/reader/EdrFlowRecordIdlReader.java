/*
 * Decodes binary EDRFlowRecordIdl records from BytesWritable values using a MemSerializer owned by
 * each instance. readIDLRecord passes this instance's flag and serializer to the static
 * readEdrRecord, which callers holding their own serializer can also use directly.
 */
package com.welmerix.mapred.common.inputstream.reader;

import collector.adapters.EDRFlowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import org.apache.hadoop.io.BytesWritable;

public class EdrFlowRecordIdlReader extends Reader<EDRFlowRecordIdl>{

	static Logger Logger = new Logger(EdrFlowRecordIdlReader.class);
	
	private boolean bBinaryInput;
	private MemSerializer<EDRFlowRecordIdl> serializer;
	
	
	public EdrFlowRecordIdlReader(boolean bBinaryInput, int serializerMemSize) {
		super();
		this.bBinaryInput = bBinaryInput;
		this.serializer = new MemSerializer<EDRFlowRecordIdl>(serializerMemSize);
	}

	@Override
	public boolean readIDLRecord(Object value, EDRFlowRecordIdl record) {
		return readEdrRecord(value, this.bBinaryInput, this.serializer, record);
	}
	
	public static boolean readEdrRecord(Object value, boolean bBinaryInput, MemSerializer<EDRFlowRecordIdl> serializer, EDRFlowRecordIdl record) {
        // When the reader was built for non-binary input, every value is rejected unread.
        if (!bBinaryInput) {
            Logger.log(LogLevel.ERROR, NON_BINARY_INPUT);
            return false;
        }
        try {
            BytesWritable binValue = (BytesWritable) value;
            record.clear();
            // getLength, not the size of the backing array, bounds the bytes read, since a
            // BytesWritable's array can be longer than its content.
            serializer.deserialize(record, binValue.getBytes(), binValue.getLength());
            return true;
        }

        catch(Exception e) {
            // Any failure, including a ClassCastException when value isn't a BytesWritable, is
            // logged and returns false instead of propagating.
            Logger.log(LogLevel.ERROR, DESERIALIZATION_ERROR, e);
            return false;
        }
    }
}
