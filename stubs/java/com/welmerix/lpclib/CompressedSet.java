// Stand-in for the maker's LPC library, which no registry serves: a set of ints kept in a byte
// buffer, handed on to RoaringBitmap (a compressed int set) and its portable serialized form.
package com.welmerix.lpclib;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.roaringbitmap.RoaringBitmap;

/**
 * Every buffer returned wraps an array holding exactly the serialized set. Buffers are read from
 * index 0; a null or empty buffer is the empty set.
 */
public class CompressedSet {

	public ByteBuffer newByteBuffer() {
		return write(new RoaringBitmap());
	}

	/**
	 * The set with value added, in a new buffer.
	 */
	public ByteBuffer addInt(ByteBuffer buffer, int value) {
		RoaringBitmap set = read(buffer);
		set.add(value);
		return write(set);
	}

	/**
	 * The union of both sets, in a new buffer.
	 */
	public ByteBuffer union(ByteBuffer buffer1, ByteBuffer buffer2) {
		RoaringBitmap set = read(buffer1);
		set.or(read(buffer2));
		return write(set);
	}

	private static RoaringBitmap read(ByteBuffer buffer) {
		RoaringBitmap set = new RoaringBitmap();
		if (buffer != null && buffer.limit() > 0) {
			ByteBuffer b = buffer.duplicate();
			b.position(0);
			try {
				set.deserialize(b);
			} catch (IOException e) {
				throw new IllegalArgumentException("Not a compressed set buffer", e);
			}
		}
		return set;
	}

	private static ByteBuffer write(RoaringBitmap set) {
		set.runOptimize();
		ByteBuffer b = ByteBuffer.allocate(set.serializedSizeInBytes());
		set.serialize(b);
		b.flip();
		return b;
	}
}
