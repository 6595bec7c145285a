// Stand-in for the in-memory Thrift record serialiser, which no registry serves: reads and
// writes Thrift records from and to byte arrays with libthrift's own protocols.
package com.welmerix;

import java.util.Arrays;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.apache.thrift.transport.TTransport;

/**
 * One instance per thread: the input transport and protocol are reused between calls.
 * size is the starting capacity of the buffer serialize writes into; it grows as needed.
 */
public class MemSerializer<T extends TBase<?, ?>> {

	private final int size;
	private final SerializeProtocol protocol;
	private final TMemoryInputTransport in;
	private final TProtocol inProtocol;

	/** Uses the binary protocol. */
	public MemSerializer(int size) {
		this(size, SerializeProtocol.T_BINARY);
	}

	public MemSerializer(int size, SerializeProtocol protocol) {
		this.size = size;
		this.protocol = protocol;
		try {
			this.in = new TMemoryInputTransport();
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
		this.inProtocol = newProtocol(in);
	}

	/** Reads record from the first length bytes of bytes; fields absent there keep their values. */
	public void deserialize(T record, byte[] bytes, int length) throws TException {
		in.reset(bytes, 0, length);
		inProtocol.reset();
		record.read(inProtocol);
	}

	/** Returns record's bytes, exactly as long as what was written. */
	public byte[] serialize(T record) throws TException {
		TMemoryBuffer out = new TMemoryBuffer(size);
		record.write(newProtocol(out));
		return Arrays.copyOf(out.getArray(), out.length());
	}

	private TProtocol newProtocol(TTransport transport) {
		if (protocol == SerializeProtocol.T_COMPACT)
			return new TCompactProtocol(transport);
		return new TBinaryProtocol(transport);
	}
}
