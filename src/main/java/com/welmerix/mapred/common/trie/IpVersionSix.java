/*
 * Represents a node of the IPv6 prefix trie with the same fields and the same pre-order ByteBuffer
 * encoding as the IPv4 node. That includes shared data-index deduplication and the right-offset
 * check on read. Its static tables compute positions for a layout with the flag at FLAG_OFFSET 0,
 * the length at 1, and a 2- or 4-byte field at ADDRESS_OFFSET. matchIpV6 tests whether one prefix
 * covers another, and isGoRight reads the bit that follows a prefix. Both take Math.abs of
 * lengths, so -128 acts as 128.
 */
package com.welmerix.mapred.common.trie;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class IpVersionSix<K> {

	static Logger Logger = new Logger(IpVersionSix.class);
	
	public byte prefixLen;
	public int addr;
	public K data;
	public IpVersionSix<K> left;
	public IpVersionSix<K> right;
	protected static final byte DATA_NOT_NULL_MASK = (byte) (1 << 0);
	protected static final byte LEFT_NOT_NULL_MASK = (byte) (1 << 1);
	protected static final byte RIGHT_NOT_NULL_MASK = (byte) (1 << 2);
	protected static final byte DATA_INDEX_SHORT_MASK = (byte) (1 << 3);
	/**
	 * In the tables below, this bit selects a 2-byte rather than 4-byte field at ADDRESS_OFFSET.
	 */
	protected static final byte PREFIX_INDEX_SHORT_MASK = (byte) (1 << 4);
	protected static final int PREFIX_LENGTH_OFFSET = 1;
	protected static final int ADDRESS_OFFSET = 2;
	protected static final int FLAG_OFFSET = 0;
	protected final static int[] DATA_OFFSET = new int[32];
	protected final static int[] LEFT_NODE_POSITION = new int[32];
	protected final static int[] RIGHT_OFFSET_POSITION = new int[32];
	
	static {
		// The tables are indexed by the five flag bits, and an absent field gives -1. A position
		// starts at 2 for the flag and length bytes, adds 2 or 4 by bit 0x10, adds 2 or 4 for the
		// data index by bit 0x8, and adds 4 when a right offset precedes the left child.
		for(int i = 0; i <= 0x1F; ++i) {

			DATA_OFFSET[i] = 2;

			if((i & 0x1) != 0) {
				if((i & 0x10) != 0) {
					DATA_OFFSET[i] += 2;
				} else {
					DATA_OFFSET[i] += 4;
				}
			} else {
				DATA_OFFSET[i] = -1;
			}

			if((i & 0x4) != 0) {
				RIGHT_OFFSET_POSITION[i] = 2;
				if((i & 0x10) != 0) {
					RIGHT_OFFSET_POSITION[i] += 2;
				} else {
					RIGHT_OFFSET_POSITION[i] += 4;
				}
				if((i & 0x1) != 0) {
					if((i & 0x8) != 0) {
						RIGHT_OFFSET_POSITION[i] += 2;
					} else {
						RIGHT_OFFSET_POSITION[i] += 4;
					}
				}
			} else {
				RIGHT_OFFSET_POSITION[i] = -1;
			}

			
			// Example: flag 0x17 (data, left, right, short field, int data index) gives
			// DATA_OFFSET 2+2=4, right offset 4+4=8 and left child 8+4=12.
			if((i & 0x2) != 0) {
				LEFT_NODE_POSITION[i] = 2;
				if((i & 0x10) != 0) {
					LEFT_NODE_POSITION[i] += 2;
				} else {
					LEFT_NODE_POSITION[i] += 4;
				}
				if((i & 0x1) != 0) {
					if((i & 0x8) != 0) {
						LEFT_NODE_POSITION[i] += 2;
					} else {
						LEFT_NODE_POSITION[i] += 4;
					}
				} 
				if ((i & 0x4) != 0) {
					LEFT_NODE_POSITION[i] += 4;
				}
			} else {
				LEFT_NODE_POSITION[i] = -1;
			}

		}
		
		for(byte i = 0; i <= 0x1F; ++i) {
			Logger.log(LogLevel.DEBUG, Integer.toBinaryString(i), " , ", DATA_OFFSET[i]," , ", LEFT_NODE_POSITION[i] , " , " , RIGHT_OFFSET_POSITION[i]);
		}
	}

	/**
	 * Writes the same layout as the IPv4 node and always returns 0: length byte, the int addr, a
	 * flag placeholder, the optional data index and right-offset slot, the left subtree, then the
	 * right subtree.
	 */
	int toByteBuffer(ByteBuffer buf, HashMap<K, Integer> dataObjectMap, ArrayList<K> dataObjectList) {
		int nodeStartPosition = buf.position();
		buf.put(prefixLen);
		buf.putInt(addr);
		
		byte flag = 0;
		int flagPosition = buf.position();
		buf.position(flagPosition + 1);
		
		int dataIndex = -1;
		if(data != null) {
			Integer val = dataObjectMap.get(data);
			if(val == null) {
				dataIndex = dataObjectList.size();
				dataObjectList.add(data);
				dataObjectMap.put(data, dataIndex);
			} else {
				dataIndex = val;
			}

			if (dataIndex > Short.MAX_VALUE) {
				buf.putInt(dataIndex);
			} else {
				buf.putShort((short) dataIndex);
				flag |= DATA_INDEX_SHORT_MASK;
			}
			
			flag |= DATA_NOT_NULL_MASK;
		} 
		
		int rightOffsetPosition = -1;
		if(right != null) {
			rightOffsetPosition = buf.position();
			buf.position(rightOffsetPosition + 4);
		}
		
		if(left != null) {
			
			left.toByteBuffer(buf, dataObjectMap, dataObjectList);
			flag |= LEFT_NOT_NULL_MASK;
		}

		if(right != null) {
			int rightOffset = buf.position() - nodeStartPosition;
			// Back-patches the reserved slot with the distance from this node's start to where the
			// right subtree begins.
			buf.putInt(rightOffsetPosition, rightOffset);

			right.toByteBuffer(buf, dataObjectMap, dataObjectList);
			flag |= RIGHT_NOT_NULL_MASK;
		}

		buf.put(flagPosition, flag);

		return 0;
	}

	

	
	/**
	 * Must be given the same dataObjectList that toByteBuffer filled. If the right subtree does
	 * not start at the recorded offset, an IllegalArgumentException is thrown.
	 */
	void fromByteBuffer(ByteBuffer buf, ArrayList<K> dataObjectList) {
		int nodeStartPosition = buf.position();
		prefixLen = buf.get();
		addr = buf.getInt();
		byte flag = buf.get();

		int dataIndex;
		if((flag & DATA_NOT_NULL_MASK) != 0) {
			if((flag & DATA_INDEX_SHORT_MASK) != 0) {
				// getShort is signed, which is enough here because only indices up to
				// Short.MAX_VALUE are written as shorts.
				dataIndex = (int) buf.getShort();
			} else {
				dataIndex = buf.getInt();
			}
		} else {
			dataIndex = -1;
		}
		
		int rightStart;
		if((flag & RIGHT_NOT_NULL_MASK) != 0) {
			rightStart = buf.getInt();
		} else {
			rightStart = -1;
		}
		
		if(dataIndex != -1) {
			data = dataObjectList.get(dataIndex);
		} else {
			data = null;
		}

		if((flag & LEFT_NOT_NULL_MASK) == 0) {
			left = null;
		} else {
			left = new IpVersionSix<K>();
			left.fromByteBuffer(buf, dataObjectList);
		}
		
		if (rightStart == -1) {
			right = null;
		} else {
			if(nodeStartPosition + rightStart != buf.position()) {
				throw new IllegalArgumentException();
			}
			right = new IpVersionSix<K>();
			right.fromByteBuffer(buf, dataObjectList);
		}
	}

	
	
	/**
	 * Counts the nodes in this subtree whose data is non-null, this node included.
	 */
	public int getValidNodeCount() {
		int cnt=0;
		if(data!=null)
			cnt++;
		if(left != null)
			cnt+=left.getValidNodeCount();
		if(right != null)
			cnt+=right.getValidNodeCount();
		return cnt;
	}
	
	/**
	 * Writes only addr and then prefixLen; deSerializeIp reads them back in that order.
	 */
	public void serizlizeIp(DataOutputStream out) throws IOException {
		out.writeInt(addr);
		out.writeByte(prefixLen);
	}

	public void deSerializeIp(DataInputStream in) throws IOException {
		addr = in.readInt();
		prefixLen = in.readByte();
	}

	/**
	 * Returns true when prefix nAddr/nLen covers pAddr/pLen; a longer nLen never covers, and
	 * length 0 covers everything. Up to 64 bits only the high words are compared; for example,
	 * nLen 48 shifts both right by 16. Longer lengths need equal high words, then compare the low
	 * words shifted by 128-|nLen|, which is 0 for 128.
	 */
	public static boolean matchIpV6(IPv6Address nAddr, byte nLen, IPv6Address pAddr, byte pLen) {
		int len = 0;
		if(Math.abs(nLen) > Math.abs(pLen))
			return false;
		if (nLen == 0)
			return true;
		

		// if prefix length is at most 64 then check only the higher bits of prefix
		if (Math.abs(nLen) <= 64) {
			len=64-Math.abs(nLen);
			return (nAddr.getHighBits() >>> len) == (pAddr.getHighBits() >>> len);
		}

		else {
			boolean b;
			b = (nAddr.getHighBits() == pAddr.getHighBits());
			if (b) {
				len=128 - Math.abs(nLen);	
				return (nAddr.getLowBits() >>> len) == (pAddr.getLowBits() >>> len);
			}
			return b;
		}
	}

	/**
	 * Returns the bit just after a len-bit prefix, counted from the most significant bit. len 0
	 * tests bit 63 of the high word, and len 64 tests bit 63 of the low word.
	 */
	public static boolean isGoRight(IPv6Address addr, byte len) {
		if (Math.abs(len) < 64)
			return ((addr.getHighBits() >>> (63 - Math.abs(len))) & 1) != 0;
		return ((addr.getLowBits() >>> (127 - Math.abs(len))) & 1) != 0;
	}
}
