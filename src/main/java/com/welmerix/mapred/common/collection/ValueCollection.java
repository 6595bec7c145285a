/*
 * Serializes a collection as a Hadoop WritableComparable with several wire formats. write and
 * readFields are the main pair: an int length prefix, then the raw bytes from the inherited
 * toByteBuffer, staged in a shared static BufferPool whose capacity grows on demand. The Short,
 * CharArray and Long pairs instead send the toString text and rebuild it with the inherited
 * readFrom, and each reader only understands the output of its matching writer. compareTo, equals
 * and hashCode always throw IllegalArgumentException.
 */
package com.welmerix.mapred.common.collection;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.apache.hadoop.io.WritableComparable;

public class ValueCollection extends Collection implements WritableComparable<ValueCollection>
{
	static Logger Logger = new Logger(ValueCollection.class);
	
	/**
	 * Largest chunk, in chars, that writeLong gives to one writeUTF call; a chunk of exactly this
	 * length tells readFieldsLong that another chunk follows.
	 */
	private static final int MAX_WRITEABLE_LENGTH = 65535;
	
	@Override
	public int compareTo(ValueCollection other)
	{
		throw new IllegalArgumentException();
	}
	
	@Override
	public void readFields(DataInput in) throws IOException 
	{
		// Length prefix written by write, giving the byte count of the record that follows.
		int length = in.readInt();
		
		// Grow the pooled buffer until the whole record fits, then parse the raw bytes directly.
		while (mypool.currentPoolBufferCapacity() < length)
		{
			if (!mypool.raiseBufferCapacity())
			{
				throw new IOException("ValueCollection record exceptionally large, can't deserialize, length: " + length);
			}
		}
		
		ByteBuffer buf = mypool.allocate();				
		
		in.readFully(buf.array(), 0, length);
		// The pooled array can be larger than the record, so the limit marks where this record's
		// bytes end.
		buf.limit(length);
				
		readFrom(buf, length);
		
		mypool.deallocate(buf);
	}
	
	public void readFieldsShort(DataInput in) throws IOException 
	{		
		readFrom(in.readUTF());		
	}
	
	// char-by-char encoding, not bound to the 64k limit of readUTF
	public void readFieldsCharArray(DataInput in) throws IOException 
	{		
		// Char count written by writeCharArr; each char then takes two bytes through readChar.
		int strLen = in.readInt();
		
		StringBuilder bigStringSb = new StringBuilder();
		
		for (int idx = 0; idx < strLen; idx++)
		{
			bigStringSb.append(in.readChar());
		}
			
		readFrom(bigStringSb.toString());		
	}
	
	public void readFieldsLong(DataInput in) throws IOException 
	{
		String readString = null;
		
		StringBuilder bigStringSb = null;
		
		readString = in.readUTF();
		// Trace: a 140000-char string arrives as chunks of 65535, 65535 and 8930, so the loop
		// reads until the first chunk shorter than the boundary; a string of exactly 65535 chars
		// is followed by an empty chunk that ends the loop.
		if (readString.length() == MAX_WRITEABLE_LENGTH)
		{
			Logger.log(LogLevel.DEBUG, "Reconstructing large string, small string: ", readString);
			bigStringSb = new StringBuilder(readString);
			while (readString.length() == MAX_WRITEABLE_LENGTH) // exactly at the boundary, so we read another.
			{				
				readString = in.readUTF();
				bigStringSb.append(readString);
				Logger.log(LogLevel.DEBUG, "Reconstructing large string, small string ", readString);
			}
			readString = bigStringSb.toString();
			Logger.log(LogLevel.DEBUG, "Reconstructed large string: ", readString);
		}		
		
		readFrom(readString);
		
	}
	
	private static BufferPool mypool = new BufferPool(10000);
	
	@Override
	public void write(DataOutput out) throws IOException 
	{
		ByteBuffer buf = mypool.allocate();				
		
		int position = -1;
		
		// Retries until toByteBuffer returns a non-negative end position; on overflow the pool
		// capacity is raised and a new buffer is allocated before the next attempt.
		while (position < 0)
		{
			try
			{
				position = toByteBuffer(buf);
			}
			catch (BufferOverflowException e) 
			{
				if (!mypool.raiseBufferCapacity())
				{
					throw new IOException("Cannot allocate beyond max int size");
				}
				buf = mypool.allocate();
			}
		}				
        // Same layout readFields expects: the int byte count, then that many bytes from the start
        // of the backing array.
        out.writeInt(position);
        out.write(buf.array(), 0, position);
        mypool.deallocate(buf);
	}
	
	public void writeShort(DataOutput out) throws IOException 
	{
        out.writeUTF(toString());
	}
	
	public void writeCharArr(DataOutput out) throws IOException 
	{
		String bigString = toString();
		
		int strLen = bigString.length();
		out.writeInt(strLen);
		for (int idx = 0; idx < strLen; idx++)
		{
			out.writeChar(bigString.charAt(idx));
		}
	}
	
	public void writeLong(DataOutput out) throws IOException 
	{			
		String bigString = toString();
		int bigStringLength = bigString.length();
		// Shorter strings go out as one writeUTF; longer ones are split into chunks of at most
		// MAX_WRITEABLE_LENGTH chars, e.g. 140000 chars become 65535, 65535 and 8930.
		if (bigStringLength < MAX_WRITEABLE_LENGTH)
		{
			out.writeUTF(toString());
		}
		else
		{	
			int writtenBytes = 0;
			int smallStringLength  = 0;
			
			Logger.log(LogLevel.DEBUG, "String too large, needs to be broken", bigString.length());
			
			while (writtenBytes < bigStringLength)
			{
				int startIndex = writtenBytes;
				int endIndex = Math.min(writtenBytes + MAX_WRITEABLE_LENGTH, bigStringLength);
				
				String smallString = bigString.substring(startIndex, endIndex);
				out.writeUTF(smallString);
				
				Logger.log(LogLevel.DEBUG, "Smaller string:", smallString.length());
				
				smallStringLength = smallString.length();
				
				writtenBytes += smallStringLength;
				
			}
			if (smallStringLength == MAX_WRITEABLE_LENGTH) // last chunk filled the boundary, so terminate with an empty one
			{
				out.writeUTF("");
				
				Logger.log(LogLevel.DEBUG, "Smaller string: 0");				
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
        throw new IllegalArgumentException();
    }

	@Override
	public int hashCode() 
	{
		throw new IllegalArgumentException();
	}
}
