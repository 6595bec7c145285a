package com.welmerix.mapred.reflex.bizreflex.common;

public class DataTypeUtils {

	public static long mergeTwoIntIntoLong(int val1, int val2) {
		long val = val1;
		// The high 32 bits hold val1. For example, val1 = 1 and val2 = -1 give 0x00000001FFFFFFFF.
		val = val << 32;
		// mask so a negative val2 does not overwrite the high half
		val |= val2 & 0xFFFFFFFFL;
		return val;
	}
}
