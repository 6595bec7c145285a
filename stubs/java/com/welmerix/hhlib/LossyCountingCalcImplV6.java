// Stand-in for the maker's heavy-hitter library, which no registry serves: lossy counting of IPv6
// addresses.
package com.welmerix.hhlib;

import com.googlecode.ipv6.IPv6Address;

import java.nio.ByteBuffer;

public class LossyCountingCalcImplV6 extends LossyCounting<IPv6Address> {

	/**
	 * @param width lossy counting bucket width; counts are off by at most total / width
	 * @param topN number of heavy hitters getHeavyHitters returns
	 */
	public LossyCountingCalcImplV6(int width, int topN) {
		super(width, topN);
	}

	/**
	 * Reads a summary written by serialize.
	 */
	public LossyCountingCalcImplV6(ByteBuffer buffer, int width, int topN) {
		super(buffer, width, topN);
	}

	@Override
	int keySize() {
		return 16;
	}

	@Override
	void writeKey(ByteBuffer b, IPv6Address key) {
		b.putLong(key.getHighBits());
		b.putLong(key.getLowBits());
	}

	@Override
	IPv6Address readKey(ByteBuffer b) {
		long high = b.getLong();
		return IPv6Address.fromLongs(high, b.getLong());
	}
}
