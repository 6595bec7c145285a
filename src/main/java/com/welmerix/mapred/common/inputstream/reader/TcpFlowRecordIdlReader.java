/*
 * Decodes TCPFlowRecordIdl records from binary BytesWritable values. Each instance holds a binary
 * flag and a MemSerializer sized by serializerMemSize, and readIDLRecord forwards both to the
 * static readTcpIpFix for every value.
 */
package com.welmerix.mapred.common.inputstream.reader;

import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import org.apache.hadoop.io.BytesWritable;

public class TcpFlowRecordIdlReader extends Reader<TCPFlowRecordIdl> {
	
	static Logger Logger = new Logger(TcpFlowRecordIdlReader.class);
	
	private boolean bBinaryInput;
	private MemSerializer<TCPFlowRecordIdl> serializer;
	
	
	public TcpFlowRecordIdlReader(boolean bBinaryInput, int serializerMemSize) {
		super();
		this.bBinaryInput = bBinaryInput;
		this.serializer = new MemSerializer<TCPFlowRecordIdl>(serializerMemSize);
	}

	@Override
	public boolean readIDLRecord(Object value, TCPFlowRecordIdl record) {
		return readTcpIpFix(value, this.bBinaryInput, this.serializer, record);
	}
	
	public static boolean readTcpIpFix(Object value, boolean bBinaryInput, MemSerializer<TCPFlowRecordIdl> serializer, TCPFlowRecordIdl record) {
        // If the reader was built for non-binary input, each value is refused and false is
        // returned.
        if (!bBinaryInput) {
            Logger.log(LogLevel.ERROR, NON_BINARY_INPUT);
            return false;
        }
        try {
            BytesWritable binValue = (BytesWritable) value;
            // The record is reused across calls, so it is cleared before the bytes are read into
            // it.
            record.clear();
            // getLength limits the read to the value's real content inside the possibly larger
            // backing array.
            serializer.deserialize(record, binValue.getBytes(), binValue.getLength());
            return true;
        }

        catch(Exception e) {
            // Any exception, including a failed cast of value to BytesWritable, is logged and
            // yields false.
            Logger.log(LogLevel.ERROR, DESERIALIZATION_ERROR, e);
            return false;
        }
    }
}
