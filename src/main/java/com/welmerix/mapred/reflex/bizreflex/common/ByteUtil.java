package com.welmerix.mapred.reflex.bizreflex.common;

import java.nio.ByteBuffer;

/*
 * This is a common util class For Biz reflex
 */
public class ByteUtil {
	final static int INT_MSB_MASK = 1 << 31;
	final static int BYTE_MSB_MASK = 1 << 7;
	final static int SHORT_MSB_MASK = 1 << 15;

	final static int BYTE_MSB_UNMASK = 0x7f;
	final static int SHORT_MSB_UNMASK = 0x7fff;

	final static int BYTE_MASK = (1 << 8) - 1; // 0xff
	final static int MAX_UNSIGNED_SHORT = (1 << 16) - 1; // 0xffff

	final static int HEADER_BYTE_SIZE = 4;
	final static int MAX_BIT_POSITION = 31;

	final static short BEGIN_KEY_VAL = -1;

	/**
	 * This function prints taken ByteBuffer in binary format.
	 * 
	 * @param buff
	 */
	public static void printByteBuffer(ByteBuffer buff) {
		buff.rewind();
		for (int i = 0; i < buff.capacity(); i++) {
			printByte(buff.get());
			System.out.print("  ");
		}
	}

	/**
	 * This method converts signed byte to unsigned int
	 * 
	 * @param b
	 * @return
	 */
	public static int byteToIntUnsigned(byte b) {
		int x = (int) b;
		if (b < 0) {
			// For negative b, adding 128 and setting bit 7 gives b + 256. For example, -1 becomes
			// 127 | 0x80 = 255, the same result as b & 0xFF.
			x += 128;
			x |= BYTE_MSB_MASK;
			return x;
		} else {
			return b;
		}
	}

	/**
	 * This function prints 32 bit integer as binary
	 * 
	 * @param x
	 */
	public static void printInt(int x) {
		printByte((byte) (x >> 24));
		System.out.print("  ");
		printByte((byte) (x >> 16));
		System.out.print("  ");
		printByte((byte) (x >> 8));
		System.out.print("  ");
		printByte((byte) (x));
		System.out.print("  ");
	}

	/**
	 * This method prints byte as binary
	 * 
	 * @param b
	 */
	public static void printByte(byte b) {
		int temp = (int) b;
		int mask = 1 << (8 - 1);
		for (int i = 0; i < 8; i++) {
			if ((mask & temp) != 0)
				System.out.print("1");
			else
				System.out.print("0");
			mask = mask >> 1;
		}
	}

	/*
	 * Returns number of bits set above bitPos. bitPos indicates the position
	 * from the least significant bit (index 0)
	 */
	public static int numSetBitsLeft(int value, int bitPos) {
		// Shifting an int by 32 in Java is taken mod 32 and so would not clear anything. This
		// branch handles the top bit directly, since no bits lie above it.
		if (bitPos == MAX_BIT_POSITION) {
			return 0;
		} else {
			// The unsigned shift followed by a shift back clears bits 0..bitPos. For example,
			// value 0b1011 with bitPos 1 becomes 0b1000, which gives 1.
			value = value >>> (bitPos + 1);
			value = value << (bitPos + 1);
			return numSetBits(value);
		}
	}

	/**
	 * Returns number of set bits in taken value.
	 * 
	 * @param value
	 * @return
	 */
	public static int numSetBits(int value) {
		int setBits = 0;
		while (value != 0) {
			// This clears the lowest set bit, so the loop runs once per set bit, and negative
			// values also end.
			value &= (value - 1);
			setBits++;
		}
		return setBits;
	}

	
	public static void main(String args[]) {
		byte b = -1;
		short s = (short) byteToIntUnsigned(b);
		short s1 = (short) (b & 0xFF);
		System.out.println(s);
		System.out.println(s1);
	}

	/**
	 * Returns exp*(10^pow).
	 * 
	 * @param exp
	 * @param pow
	 * @return
	 */
	public static double pow10(double exp, int pow) {
		if (exp == 0) {
			return 0;
		}
		if (pow == 0) {
			return exp;
		}
		double val = exp;
		// This uses repeated multiply and divide, so the rounding error grows with |pow|, and
		// large |pow| can overflow to infinity or underflow to 0.
		if (pow > 0) {
			while (pow > 0) {
				val *= 10;
				pow--;
			}
		} else {
			while (pow < 0) {
				val /= 10;
				pow++;
			}
		}
		return val;
	}

}
