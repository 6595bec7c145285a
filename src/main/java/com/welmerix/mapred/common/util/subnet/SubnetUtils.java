package com.welmerix.mapred.common.util.subnet;

/**
 * IPv4 subnet arithmetic on a CIDR block such as "10.1.0.0/16", plus conversions between an
 * address held as an int and its dotted form. The block arithmetic is handed to commons-net's
 * SubnetUtils (on the classpath through hadoop-common), with the network and broadcast addresses
 * counted as part of the block.
 */
public class SubnetUtils {

	private final org.apache.commons.net.util.SubnetUtils subnet;

	/**
	 * cidrNotation is an address and a prefix length, e.g. "192.168.0.1/24"; anything else throws
	 * IllegalArgumentException.
	 */
	public SubnetUtils(String cidrNotation) {
		subnet = new org.apache.commons.net.util.SubnetUtils(cidrNotation);
		subnet.setInclusiveHostCount(true);
	}

	public SubnetInfo getInfo() {
		return new SubnetInfo(subnet.getInfo());
	}

	/**
	 * The four octets of an address held as an int, most significant first: 0xC0A80001 gives
	 * {192, 168, 0, 1}.
	 */
	public static int[] toArray(int address) {
		int[] octets = new int[4];
		// Fills from the last octet, so index 0 ends up holding the most significant byte.
		for (int i = 3; i >= 0; i--) {
			octets[i] = address & 0xff;
			address >>>= 8;
		}
		return octets;
	}

	/**
	 * The octets joined by dots: {192, 168, 0, 1} gives "192.168.0.1".
	 */
	public static String format(int[] octets) {
		StringBuilder sb = new StringBuilder(15);
		for (int i = 0; i < octets.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(octets[i]);
		}
		return sb.toString();
	}

	/**
	 * Read-only view of one CIDR block.
	 */
	public static final class SubnetInfo {

		private final org.apache.commons.net.util.SubnetUtils.SubnetInfo info;

		private SubnetInfo(org.apache.commons.net.util.SubnetUtils.SubnetInfo info) {
			this.info = info;
		}

		/**
		 * True if the address, held as an int, lies in the block, its network and broadcast
		 * addresses included. 0.0.0.0 is never in range.
		 */
		public boolean isInRange(int address) {
			return info.isInRange(address);
		}

		/**
		 * A dotted address as an int, e.g. "192.168.0.1" gives 0xC0A80001; it does not depend on
		 * the block. Text that is not four octets of 0 to 255 throws IllegalArgumentException.
		 */
		public int asInteger(String address) {
			return info.asInteger(address);
		}
	}
}
