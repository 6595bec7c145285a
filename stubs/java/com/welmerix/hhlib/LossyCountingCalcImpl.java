// Stand-in for the maker's heavy-hitter library, which no registry serves: lossy counting of int
// keys (IPv4 addresses, ports, protocols, TCP flags).
package com.welmerix.hhlib;

import java.nio.ByteBuffer;

public class LossyCountingCalcImpl extends LossyCounting<Integer> {

	/**
	 * @param width lossy counting bucket width; counts are off by at most total / width
	 * @param topN number of heavy hitters getHeavyHitters returns
	 */
	public LossyCountingCalcImpl(int width, int topN) {
		super(width, topN);
	}

	/**
	 * Reads a summary written by serialize.
	 */
	public LossyCountingCalcImpl(ByteBuffer buffer, int width, int topN) {
		super(buffer, width, topN);
	}

	@Override
	int keySize() {
		return 4;
	}

	@Override
	void writeKey(ByteBuffer b, Integer key) {
		b.putInt(key);
	}

	@Override
	Integer readKey(ByteBuffer b) {
		return b.getInt();
	}
}
