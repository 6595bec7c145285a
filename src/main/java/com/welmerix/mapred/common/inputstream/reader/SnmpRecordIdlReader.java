/*
 * Decodes SNMPRecordIdl records from binary BytesWritable values. readIDLRecord passes the
 * instance's binary flag and MemSerializer to the static readSNMP, which performs the checks and
 * deserialization.
 */
package com.welmerix.mapred.common.inputstream.reader;

import collector.adapters.SNMPRecordIdl;

import com.welmerix.MemSerializer;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import org.apache.hadoop.io.BytesWritable;

public class SnmpRecordIdlReader extends Reader<SNMPRecordIdl> {
	
	static Logger Logger = new Logger(SnmpRecordIdlReader.class);
	
	private boolean bBinaryInput;
	private MemSerializer<SNMPRecordIdl> serializer;
	
	
	public SnmpRecordIdlReader(boolean bBinaryInput, int serializerMemSize) {
		super();
		this.bBinaryInput = bBinaryInput;
		this.serializer = new MemSerializer<SNMPRecordIdl>(serializerMemSize);
	}

	@Override
	public boolean readIDLRecord(Object value, SNMPRecordIdl record) {
		return readSNMP(value, this.bBinaryInput, this.serializer, record);
	}
	
	public static boolean readSNMP(Object value, boolean bBinaryInput, MemSerializer<SNMPRecordIdl> serializer, SNMPRecordIdl record) {
        // Non-binary input makes every call fail immediately, before any cast.
        if (!bBinaryInput) {
            Logger.log(LogLevel.ERROR, NON_BINARY_INPUT);
            return false;
        }
        try {
            BytesWritable binValue = (BytesWritable) value;
            // The record passed in is cleared so that it starts empty before the bytes are read
            // into it.
            record.clear();
            // The byte count comes from getLength because the array returned by getBytes can be
            // larger than the stored value.
            serializer.deserialize(record, binValue.getBytes(), binValue.getLength());
            return true;
        }

        catch(Exception e) {
            // Exceptions are logged and turned into false, so a bad value doesn't stop the caller.
            Logger.log(LogLevel.ERROR, DESERIALIZATION_ERROR, e);
            return false;
        }
    }
}
