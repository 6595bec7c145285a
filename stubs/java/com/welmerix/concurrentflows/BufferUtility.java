// Stand-in for the maker's concurrent-flows library, which no registry serves: the text form of
// the byte buffers kept in a Collection's CIS lists.
package com.welmerix.concurrentflows;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Buffers are written as hex, which never contains the '^', '[' or ']' of the Collection text form.
 */
public class BufferUtility {

	/**
	 * Hex of the bytes from index 0 up to the buffer's limit.
	 */
	public static String bufferToString(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.limit()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = buffer.get(i);
		}
		return Hex.encodeHexString(bytes);
	}

	/**
	 * Reads what bufferToString wrote; the result is a ByteBuffer wrapping exactly those bytes.
	 */
	public static Buffer stringToBuffer(String s) {
		try {
			return ByteBuffer.wrap(Hex.decodeHex(s));
		} catch (DecoderException e) {
			throw new IllegalArgumentException("Not a hex buffer: " + s, e);
		}
	}
}
