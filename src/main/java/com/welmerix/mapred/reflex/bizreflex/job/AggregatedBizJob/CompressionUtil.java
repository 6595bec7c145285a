package com.welmerix.mapred.reflex.bizreflex.job.AggregatedBizJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Deflate compression of the time-series buffers the aggregation jobs write when
 * com.welmerix.isCompressBuff is set, and its inverse for the jobs that read them.
 */
public class CompressionUtil {

	/** The bytes deflated, in a buffer of exactly the compressed length. */
	public static ByteBuffer compressBuff(byte[] in) throws IOException {
		Deflater deflater = new Deflater();
		deflater.setInput(in);
		deflater.finish();
		// The initial size is only a guess, a quarter of the input plus 16 bytes; the stream grows
		// as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length / 4 + 16);
		byte[] chunk = new byte[1024];
		// Loop on finished(), not on a zero return: after finish() the output may take several
		// chunk-sized deflate calls.
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		// Frees the native zlib memory now rather than at garbage collection.
		deflater.end();
		return ByteBuffer.wrap(out.toByteArray());
	}

	/** The bytes compressBuff made, inflated back; DataFormatException when they are not deflate data. */
	public static ByteBuffer decompress(byte[] in) throws IOException, DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(in);
		// An empty array is not deflate data: the first inflate returns 0 with needsInput set, so
		// the check below throws.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length * 4);
		byte[] chunk = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(chunk);
				// Without this check a truncated stream, or one needing a preset dictionary, would
				// loop forever: inflate keeps returning 0 and finished() stays false.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated compressed buffer");
				}
				out.write(chunk, 0, n);
			}
		} finally {
			// In finally so the native memory is freed even when the data is bad.
			inflater.end();
		}
		return ByteBuffer.wrap(out.toByteArray());
	}
}
