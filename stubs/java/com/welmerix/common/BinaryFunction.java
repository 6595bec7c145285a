// Stand-in for the maker's common function library, which no registry serves: the one member
// callers reach through this type (the Exporter trims PCSA sketches with it).
package com.welmerix.common;

import java.nio.ByteBuffer;

/**
 * A function whose state is kept in a byte buffer.
 */
public interface BinaryFunction {

	/**
	 * Number of leading bytes of the buffer that hold state; the bytes after it are all zero.
	 */
	int getByteArrayWidth(ByteBuffer buffer);
}
