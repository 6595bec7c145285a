// Stand-in for the maker's concurrent-flows library, which no registry serves: a compressed
// series of ints (concurrent flow counts, one per second of an hour in the callers).
package com.welmerix.concurrentflows;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Differential coding: the series is kept as the steps between consecutive values (the first
 * step is from 0), and runs of equal steps are stored once with their length. The buffer is a
 * varint length followed by (zigzag varint step, varint run length) pairs, and wraps an array
 * holding exactly those bytes.
 */
public class PCMCompressIntegerSeries {

	public Buffer compress(int[] series) {
		Writer w = new Writer();
		w.varint(series.length);
		int prev = 0;
		int i = 0;
		while (i < series.length) {
			int step = series[i] - prev;
			int run = 1;
			while (i + run < series.length && series[i + run] - series[i + run - 1] == step) {
				run++;
			}
			w.varint((step << 1) ^ (step >> 31));
			w.varint(run);
			prev = series[i + run - 1];
			i += run;
		}
		return ByteBuffer.wrap(Arrays.copyOf(w.bytes, w.size));
	}

	/**
	 * Adds the series element by element (a shorter series counts as 0 past its end) and returns
	 * the sum compressed. Null buffers are skipped.
	 */
	public Buffer computeBuffer(Buffer[] buffers) {
		int[] sum = new int[0];
		for (Buffer b : buffers) {
			if (b == null) {
				continue;
			}
			int[] series = decompress((ByteBuffer) b);
			if (series.length > sum.length) {
				sum = Arrays.copyOf(sum, series.length);
			}
			for (int i = 0; i < series.length; i++) {
				sum[i] += series[i];
			}
		}
		return compress(sum);
	}

	private static int[] decompress(ByteBuffer b) {
		int[] pos = {0};
		int[] series = new int[readVarint(b, pos)];
		int value = 0;
		int i = 0;
		while (i < series.length) {
			int z = readVarint(b, pos);
			int step = (z >>> 1) ^ -(z & 1);
			int run = readVarint(b, pos);
			if (run <= 0 || i + run > series.length) {
				throw new IllegalArgumentException("Corrupt integer series buffer");
			}
			for (int k = 0; k < run; k++) {
				value += step;
				series[i++] = value;
			}
		}
		return series;
	}

	private static int readVarint(ByteBuffer b, int[] pos) {
		int v = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte x = b.get(pos[0]++);
			v |= (x & 0x7f) << shift;
			if (x >= 0) {
				return v;
			}
		}
		throw new IllegalArgumentException("Corrupt integer series buffer");
	}

	private static class Writer {
		byte[] bytes = new byte[64];
		int size;

		void varint(int v) {
			while (true) {
				if (size + 1 > bytes.length) {
					bytes = Arrays.copyOf(bytes, bytes.length * 2);
				}
				if ((v & ~0x7f) == 0) {
					bytes[size++] = (byte) v;
					return;
				}
				bytes[size++] = (byte) ((v & 0x7f) | 0x80);
				v >>>= 7;
			}
		}
	}
}
