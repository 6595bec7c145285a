/*
 * Packs a float into 16 bits as a three-digit decimal significand in the low 10 bits and a power
 * of ten in the 6 bits above it, biased by 31. Unpacking goes through a table of float powers of
 * ten from 10^-100 to 10^100.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

import java.nio.ByteBuffer;

class Measure2Byte implements CompressMeasure {
	final static int measureSize = 2;

	final static int EXPONENT_BITS = 6;
	final static int EXPONENT_MASK = (1 << EXPONENT_BITS) - 1;
	final static int EXPONENT_RANGE = EXPONENT_MASK;
	final static int MIN_EXPONENT = -(EXPONENT_RANGE / 2);
	final static int MAX_EXPONENT = EXPONENT_RANGE / 2;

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
		// b1 gives the high byte and b2 the low byte, the order a default big-endian ByteBuffer
		// reads.
		s |= (b1 << 8);
		return getMeasure(s);
	}

	@Override
	public float getMeasure(ByteBuffer buff) {
		return getMeasure(buff.getShort());
	}

	private float getMeasure(short s) {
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
		if (meas == 0.0F) {
			buff.putShort(compressedVal);
			return;
		}
		// Example: 123.4 gives powOf10 2 and mantissa 123, stored as (33 << 10) | 123, which
		// decodes back to 123.
		int powOf10 = (int) Math.floor(Math.log10(meas));
		int powOf10Mantissa =  (2-powOf10);
		int mantissa = Float.valueOf(meas
				* pow10[powOf10Mantissa - pow10MinPower]).intValue();
		compressedVal = (short) (mantissa & MANTISSA_MASK);
		// A mantissa under 100 is stored with the exponent one lower; getMeasure multiplies it by
		// ten, so 99 decodes as 990 × 10^(exp−3), the same value.
		if (mantissa < 100) {
			powOf10--;
		}
		powOf10 = (((powOf10 - MIN_EXPONENT) & EXPONENT_MASK) << MANTISSA_BITS);
		compressedVal |= powOf10;
		buff.putShort(compressedVal);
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
