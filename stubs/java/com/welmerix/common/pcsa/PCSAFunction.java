// Stand-in for the maker's PCSA library, which no registry serves: Flajolet-Martin probabilistic
// counting with stochastic averaging, a distinct-count sketch kept in a 4104-byte buffer (the width
// the callers hard-code). Elements are hashed with Guava's murmur3_128.
package com.welmerix.common.pcsa;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.welmerix.common.BinaryFunction;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * The sketch is 1024 bitmaps of 32 bits after an 8-byte header (bitmap count, bitmap width). The
 * bitmaps are stored bit plane by bit plane: plane k holds bit k of every bitmap in 128 bytes.
 * High planes are rarely set, so a sketch's state is its first requiredByteArrayWidth bytes and
 * the rest are zero; callers store and send only that prefix.
 */
public class PCSAFunction implements BinaryFunction {

	private static final int NUM_BITMAPS = 1024;
	private static final int BUCKET_BITS = 10;
	private static final int BITMAP_BITS = 32;
	private static final int HEADER = 8;
	private static final int PLANE = NUM_BITMAPS / 8;
	private static final int WIDTH = HEADER + BITMAP_BITS * PLANE; // 4104

	private static final HashFunction HASH = Hashing.murmur3_128();

	public ByteBuffer newByteBuffer() {
		ByteBuffer b = ByteBuffer.allocate(WIDTH);
		writeHeader(b);
		return b;
	}

	/**
	 * Adds an int element; it counts as the same element as the equal long.
	 */
	public ByteBuffer apply(ByteBuffer buffer, int value) {
		return applyLong(buffer, value);
	}

	public ByteBuffer applyLong(ByteBuffer buffer, long value) {
		return add(buffer, HASH.hashLong(value).asLong());
	}

	public ByteBuffer applyString(ByteBuffer buffer, String value) {
		return add(buffer, HASH.hashString(value, StandardCharsets.UTF_8).asLong());
	}

	/**
	 * ORs the second sketch into the first. Like the apply methods this works in place and returns
	 * the first buffer, unless that one is null, read-only or narrower than a full sketch, when a
	 * full-width copy is returned instead.
	 */
	public ByteBuffer merge(ByteBuffer buffer1, ByteBuffer buffer2) {
		ByteBuffer b = writable(buffer1);
		if (buffer2 != null) {
			int n = Math.min(buffer2.limit(), WIDTH);
			for (int i = HEADER; i < n; i++) {
				byte v = buffer2.get(i);
				if (v != 0) {
					b.put(i, (byte) (b.get(i) | v));
				}
			}
		}
		return b;
	}

	/**
	 * Hex of the sketch's state, i.e. of its first requiredByteArrayWidth bytes.
	 */
	public String toHexString(ByteBuffer buffer) {
		int n = requiredByteArrayWidth(buffer);
		byte[] bytes = new byte[n];
		for (int i = 0; i < n; i++) {
			bytes[i] = buffer.get(i);
		}
		return Hex.encodeHexString(bytes);
	}

	/**
	 * Reads what toHexString wrote into a full-width sketch.
	 */
	public ByteBuffer hexStringToByteBuffer(String hex) {
		byte[] bytes;
		try {
			bytes = Hex.decodeHex(hex);
		} catch (DecoderException e) {
			throw new IllegalArgumentException("Not a PCSA hex string: " + hex, e);
		}
		if (bytes.length > WIDTH) {
			throw new IllegalArgumentException("PCSA sketch wider than " + WIDTH + " bytes: " + bytes.length);
		}
		ByteBuffer b = ByteBuffer.allocate(WIDTH);
		b.put(bytes);
		b.clear();
		writeHeader(b);
		return b;
	}

	/**
	 * Number of leading bytes that hold state: up to the last non-zero byte, and never less than
	 * the header. Bytes are counted from index 0 up to the buffer's limit.
	 */
	public static int requiredByteArrayWidth(ByteBuffer buffer) {
		int i = Math.min(buffer.limit(), WIDTH);
		while (i > HEADER && buffer.get(i - 1) == 0) {
			i--;
		}
		return Math.max(i, HEADER);
	}

	@Override
	public int getByteArrayWidth(ByteBuffer buffer) {
		return requiredByteArrayWidth(buffer);
	}

	/**
	 * The low bits of the hash pick the bitmap; the trailing zeros of the rest pick the bit.
	 */
	private ByteBuffer add(ByteBuffer buffer, long hash) {
		ByteBuffer b = writable(buffer);
		int j = (int) (hash & (NUM_BITMAPS - 1));
		int r = Math.min(Long.numberOfTrailingZeros(hash >>> BUCKET_BITS), BITMAP_BITS - 1);
		int i = HEADER + r * PLANE + (j >> 3);
		b.put(i, (byte) (b.get(i) | (1 << (j & 7))));
		return b;
	}

	/**
	 * The buffer itself when it can hold a full sketch (bytes past its limit are zeroed and the
	 * limit is opened up), otherwise a full-width copy of its state.
	 */
	private ByteBuffer writable(ByteBuffer buffer) {
		if (buffer == null) {
			return newByteBuffer();
		}
		if (buffer.isReadOnly() || buffer.capacity() < WIDTH) {
			ByteBuffer b = newByteBuffer();
			int n = Math.min(buffer.limit(), WIDTH);
			for (int i = HEADER; i < n; i++) {
				b.put(i, buffer.get(i));
			}
			return b;
		}
		if (buffer.limit() < WIDTH) {
			int old = buffer.limit();
			buffer.limit(buffer.capacity());
			for (int i = old; i < WIDTH; i++) {
				buffer.put(i, (byte) 0);
			}
		}
		buffer.position(0);
		writeHeader(buffer);
		return buffer;
	}

	private static void writeHeader(ByteBuffer b) {
		b.putInt(0, NUM_BITMAPS);
		b.putInt(4, BITMAP_BITS);
	}
}
