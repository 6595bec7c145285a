package com.welmerix.mapred.common.trie;

public class IpToInt {
	public static int convert(String addr) {
		// Text without a dot is taken as an already numeric address and parsed as a decimal int.
		if (!(addr.indexOf(".") == -1)) {
			return byteArrayToInt(convertToByteArr(addr));
			
		}
		return Integer.parseInt(addr);
	}
	
	public static String convertBack(int addr){
		return byteArrayToString(intToByteArray(addr));
	}
	
	/**
	 * Octets are stored in text order. Input with more than four parts throws
	 * ArrayIndexOutOfBoundsException, and fewer leaves the trailing bytes zero.
	 */
	private static byte[] convertToByteArr(String addr) {
		String[] addrArray = addr.split("\\.");

		byte[] byteArr = new byte[4];
		for (int i = 0; i < addrArray.length; i++)
			byteArr[i] = (byte) Integer.parseInt(addrArray[i]);

		return byteArr;
	}

	/**
	 * Little-endian: b[0] lands in bits 0-7 and b[3] in bits 24-31. The 0xFF mask stops sign
	 * extension of negative bytes.
	 */
	static int byteArrayToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = i * 8;
			value += (b[i] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Inverse of byteArrayToInt: the top byte goes to res[3] and the lowest byte to res[0], so
	 * convertBack round-trips convert.
	 */
	private static byte[] intToByteArray(int x) {
		byte[] res = new byte[4];

		for (int i = 3; i >= 0; i--) {
			res[i] = Integer.valueOf(x >>> 24).byteValue();
			x <<= 8;
		}
		return res;

	}

	/**
	 * Because the first octet sits in the low byte, the prefix bits are the low bits. For example,
	 * length 24 gives mask 0x00FFFFFF. Length 0 gives mask 0, so the prefix is zero.
	 */
	public static int ipToPrefix(int ip, byte length) {
		// -1 >>> 32 - length : it gives the bits of length count at the end
		// with 1, rest will be zero
		int mask = length == 0 ? 0 : (-1 >>> (32 - length));

		return (mask & ip);
	}

	private static String byteArrayToString(byte[] b) {
		return Integer.toString(promotoToInt(b[0])) + "." + Integer.toString(promotoToInt(b[1])) + "."
				+ Integer.toString((promotoToInt(b[2]))) + "." + Integer.toString(promotoToInt(b[3]));
	}

	/**
	 * Yields the unsigned value 0..255 of a byte, so (byte)0xC8 prints as 200.
	 */
	static int promotoToInt(byte x) {
		byte[] b = new byte[4];
		b[0] = x;
		b[1] = 0;
		b[2] = 0;
		b[3] = 0;

		return byteArrayToInt(b);
	}
	
	/**
	 * Reverses byte order: 0x01020304 becomes 0x04030201.
	 */
	public static int htonl(int x) {
		byte[] res = new byte[4];
		for(int i = 0; i < 4; ++i) {
			res[i] = Integer.valueOf(x >>> 24).byteValue();
			x <<= 8;
		}

		return byteArrayToInt(res);
	}
	static byte[] htonl_arr(int x) {
		byte[] res = new byte[4];
		for(int i = 0; i < 4; ++i) {
			res[i] = Integer.valueOf(x >>> 24).byteValue();
			x <<= 8;
		}

		return res;
	}

}
