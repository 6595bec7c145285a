/*
 * Uses the same decimal 16-bit encoding as Measure2Byte, both through the CompressMeasure
 * interface and through static helpers that act on whole buffers of packed shorts. convertMeasure
 * encodes one value and the static getMeasure decodes it. The buffer helpers combine the two to
 * add packed buffers element by element, or to convert between packed shorts and eight-byte longs.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import java.nio.ByteBuffer;

/**
 * Same 16-bit layout as Measure2Byte, but the exponent has 5 bits and starts at 0. Only values of
 * 1 and above with exponent up to 30 map back correctly; smaller values are stored as 0 and larger
 * exponents are rejected.
 */
public class Measure2ByteNonNegative implements CompressMeasure {
	final static int measureSize = 2;

	final static int EXPONENT_BITS = 5;
	final static int EXPONENT_MASK = (1 << EXPONENT_BITS) - 1;
	final static int EXPONENT_RANGE = EXPONENT_MASK;
	final static int MIN_EXPONENT = 0;
	/**
	 * Five exponent bits above ten mantissa bits leave bit 15 clear, so every encoded short is
	 * non-negative.
	 */
	final static int MAX_EXPONENT = EXPONENT_RANGE - 1;

	final static int MANTISSA_BITS = 10;
	final static int MANTISSA_MASK = (1 << MANTISSA_BITS) - 1;
	final static int MANTISSA_MAX_VAL = (1 << MANTISSA_BITS) - 1;

	private static int pow10MinPower = -100;
	private static int pow10MaxPower = 100;
	private static float pow10[] = new float[pow10MaxPower - pow10MinPower + 1];

	static {
		for (int i = 0; i < pow10.length; i++) {
			pow10[i] = (float) Math.pow(10, (i + pow10MinPower));
		}
	}

	@Override
	public float getMeasure(byte b1, byte b2) {
		short s = 0;
		s |= b2 & 0xFF;
		s |= (b1 << 8);
		return getMeasure(s);
	}

	@Override
	public float getMeasure(ByteBuffer buff) {
		return getMeasure(buff.getShort());
	}

	public static float getMeasure(short s) {
		if (s == 0) {
			return 0F;
		}
		int mantissa = ((int) s) & MANTISSA_MASK;
		if (mantissa < 100) {
			mantissa *= 10;
		}
		int powOf10 = ((s >> MANTISSA_BITS) & EXPONENT_MASK)
				+ MIN_EXPONENT;
        int powOf10Mantissa = (powOf10-2);
		float val = mantissa * pow10[powOf10Mantissa - pow10MinPower];

		return val;
	}

	@Override
	public void putMeasure(float meas, ByteBuffer buff) {
		short compressedVal = 0;
		if (meas < 1.0F) {
			buff.putShort(compressedVal);
			return;
		}
		int powOf10 = (int) Math.floor(Math.log10(meas));
		if(powOf10 > MAX_EXPONENT || powOf10 < MIN_EXPONENT)
		{
			throw new IllegalArgumentException("Exponent of mesure not withim range "+meas);
		}
		int powOf10Mantissa =  (2-powOf10);
		int mantissa = Float.valueOf(meas
				* pow10[powOf10Mantissa - pow10MinPower]).intValue();
		// Guards the 10-bit field: a mantissa above 1023 would be cut by the mask, so it is
		// divided by ten instead, with the exponent left unchanged.
		if (mantissa <= MANTISSA_MAX_VAL) {
			compressedVal = (short) (mantissa & MANTISSA_MASK);
			if (mantissa < 100) {
				powOf10--;
			}
		} else {
			mantissa = mantissa / 10;
			compressedVal = (short) (mantissa & MANTISSA_MASK);
		}
		powOf10 = (((powOf10 - MIN_EXPONENT) & EXPONENT_MASK) << MANTISSA_BITS);
		compressedVal |= powOf10;
		buff.putShort(compressedVal);
	}

	
	/**
	 * Same steps as putMeasure, but returns the short instead of writing it, so the static buffer
	 * helpers can use it.
	 */
	public static short convertMeasure(float meas) {
		short compressedVal = 0;
		if (meas < 1.0F) {
			return compressedVal;
		}
		int powOf10 = (int) Math.floor(Math.log10(meas));
		if(powOf10 > MAX_EXPONENT || powOf10 < MIN_EXPONENT)
		{
			throw new IllegalArgumentException("Exponent of mesure not withim range "+meas);
		}
		int powOf10Mantissa =  (2-powOf10);
		int mantissa = Float.valueOf(meas
				* pow10[powOf10Mantissa - pow10MinPower]).intValue();
		if (mantissa <= MANTISSA_MAX_VAL) {
			compressedVal = (short) (mantissa & MANTISSA_MASK);
			if (mantissa < 100) {
				powOf10--;
			}
		} else {
			mantissa = mantissa / 10;
			compressedVal = (short) (mantissa & MANTISSA_MASK);
		}
		powOf10 = (((powOf10 - MIN_EXPONENT) & EXPONENT_MASK) << MANTISSA_BITS);
		compressedVal |= powOf10;
		return compressedVal;
	}

	public static ByteBuffer unionBB(ByteBuffer b1, ByteBuffer b2) {

		int capacity = b1.capacity();
		// The element count comes from b1 alone. Each pair is decoded, added and re-encoded in
		// place with absolute puts, so b1's position does not move. Each sum is rounded back to
		// three digits; for example, 150 + 250 gives 400.
		int no_elem = (capacity / 2);

		for (int i = 0; i < no_elem; i++) {
			b1.putShort(
					i * 2,
					convertMeasure(getMeasure(b1.getShort(i * 2))
							+ getMeasure(b2.getShort(i * 2))));
		}

		return b1;

	}

	public static ByteBuffer getLongBytebuffer(ByteBuffer b1) {

		int capacity = b1.capacity();
		int no_elem = (capacity / 2);

		// Each short becomes a long holding the decoded value with its fraction truncated; for
		// example, 1.25 gives 1.
		ByteBuffer longBuff = ByteBuffer.allocate(no_elem * 8);
		for (int i = 0; i < no_elem; i++) {
			longBuff.putLong(i * 8,
					(long) (getMeasure(b1.getShort(i * 2))));
		}
		return longBuff;

	}

	public static ByteBuffer convertBB(ByteBuffer b) {

		int capacity = b.capacity();
		int no_elem = (capacity / 8);

		ByteBuffer floatBuff = ByteBuffer.allocate(no_elem * 2);
		for (int i = 0; i < no_elem; i++) {
			// Each long is widened to float and re-encoded to three significant digits, so 12345
			// is stored as 12300; zero and negative longs become 0.
			floatBuff.putShort(i * 2, convertMeasure(b.getLong(i * 8)));
		}
		return floatBuff;

	}

	@Override
	public int getMeasureByteSize() {
		return measureSize;
	}

	@Override
	public void skipMeasure(ByteBuffer buff) {
		buff.getShort();
	}

}
