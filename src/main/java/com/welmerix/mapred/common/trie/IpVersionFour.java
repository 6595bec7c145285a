/*
 * Represents one node of a binary prefix trie over int IPv4 addresses, holding a prefix, optional
 * data of type K and two children. toByteBuffer flattens a subtree in pre-order and replaces each
 * data object with an index into a shared list. fromByteBuffer rebuilds the subtree from the same
 * list. A node is prefix length (1 byte), address (4), flag (1), optional data index (2 or 4),
 * optional right offset (4), then the left subtree, then the right subtree.
 */
package com.welmerix.mapred.common.trie;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class IpVersionFour<K> {

	static Logger Logger = new Logger(IpVersionFour.class);
	public byte prefixLen;
	public int addr;
	public K data;
	public IpVersionFour<K> left;
	public IpVersionFour<K> right;
	/**
	 * Bits of the per-node flag byte; DATA_INDEX_SHORT_MASK marks a 2-byte rather than 4-byte data
	 * index.
	 */
	protected static final byte DATA_NOT_NULL_MASK = (byte) (1 << 0);
	protected static final byte LEFT_NOT_NULL_MASK = (byte) (1 << 1);
	protected static final byte RIGHT_NOT_NULL_MASK = (byte) (1 << 2);
	protected static final byte DATA_INDEX_SHORT_MASK = (byte) (1 << 3);
	protected static final byte LEFT_OFFSET_SHORT_MASK = (byte) (1 << 4);
	protected static final byte RIGHT_OFFSET_SHORT_MASK = (byte) (1 << 5);
	/**
	 * FLAG_OFFSET 5 follows the 1-byte prefix length and 4-byte address, so optional fields begin
	 * at DATA_OFFSET 6.
	 */
	protected static final int PREFIX_OFFSET = 0;
	protected static final int ADDRESS_OFFSET = 1;
	protected static final int FLAG_OFFSET = 5;
	protected static final int DATA_OFFSET = 6;

	protected final static int[] LEFT_NODE_POSITION = new int[16];
	protected final static int[] RIGHT_OFFSET_POSITION = new int[16];
	
	static {
		// The tables are indexed by the low four flag bits, and -1 means that child is absent.
		// Example: flag 0x0F (data, left, right, short index) puts the right offset at 6+2=8 and
		// the left child at 8+4=12, matching the 4 bytes toByteBuffer reserves before the left
		// subtree.
		for (int i = 0; i <= 0x0F; ++i) {
			if ((i & 0x2) != 0) {
				LEFT_NODE_POSITION[i] = DATA_OFFSET;
				if ((i & 0x1) != 0) {
					if ((i & 0x8) != 0) {
						LEFT_NODE_POSITION[i] += 2;
					} else {
						LEFT_NODE_POSITION[i] += 4;
					}
				}
				if ((i & 0x4) != 0) {
					if ((i & 0x20) != 0) {
						LEFT_NODE_POSITION[i] += 4;
					} else {
						LEFT_NODE_POSITION[i] += 4;
					}
				}
			} else {
				LEFT_NODE_POSITION[i] = -1;
			}
			if ((i & 0x4) != 0) {
				RIGHT_OFFSET_POSITION[i] = DATA_OFFSET;
				if ((i & 0x1) != 0) {
					if ((i & 0x8) != 0) {
						RIGHT_OFFSET_POSITION[i] += 2;
					} else {
						RIGHT_OFFSET_POSITION[i] += 4;
					}
				}
			} else {
				RIGHT_OFFSET_POSITION[i] = -1;
			}
		}
		for (byte i = 0; i <= 0x0F; ++i) {
			Logger.log(LogLevel.DEBUG, "flag:\t" + i + " \tLEFT_NODE_POSITION:\t" + LEFT_NODE_POSITION[i]
					+ " \tRIGHT_OFFSET_POSITION:\t" + RIGHT_OFFSET_POSITION[i]);
		}
	}

	/**
	 * Appends this subtree in pre-order and always returns 0. Equal data objects share one index:
	 * the first one seen is appended to dataObjectList and recorded in dataObjectMap, so the list
	 * order defines the indices.
	 */
	int toByteBuffer(ByteBuffer buf, HashMap<K, Integer> dataObjectMap, ArrayList<K> dataObjectList) {
		int nodeStartPosition = buf.position();
		buf.put(prefixLen);
		buf.putInt(addr);

		byte flag = 0;
		int flagPosition = buf.position();
		// Skips the flag byte, because its value depends on which children exist; it is patched in
		// at the end.
		buf.position(flagPosition + 1);

		int dataIndex = -1;
		if (data != null) {
			Integer val = dataObjectMap.get(data);
			if (val == null) {
				dataIndex = dataObjectList.size();
				dataObjectList.add(data);
				dataObjectMap.put(data, dataIndex);
			} else {
				dataIndex = val;
			}

			// Indices up to 32767 fit a short and set DATA_INDEX_SHORT_MASK; for example, index
			// 40000 takes 4 bytes and leaves the mask clear.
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
			// Reserves the right-offset slot now, since the offset is only known after the left
			// subtree has been written.
			rightOffsetPosition = buf.position();
			buf.position(rightOffsetPosition + 4);
		}
		
		if (left != null) {
			
			left.toByteBuffer(buf, dataObjectMap, dataObjectList);
			flag |= LEFT_NOT_NULL_MASK;
		}

		
		if (right != null) {
			// The offset is relative to this node's start; for example, a node at 100 whose left
			// subtree ends at 140 stores 40.
			int rightOffset = buf.position() - nodeStartPosition;
			buf.putInt(rightOffsetPosition, rightOffset);
			
			right.toByteBuffer(buf, dataObjectMap, dataObjectList);
			flag |= RIGHT_NOT_NULL_MASK;
		}

		
		buf.put(flagPosition, flag);

		return 0;
	}
	

	
	/**
	 * Reads a node at the current position and then, recursively, its children. dataObjectList
	 * must be the list toByteBuffer filled, because indices are looked up in it directly.
	 */
	void fromByteBuffer(ByteBuffer buf, ArrayList<K> dataObjectList) {
		int nodeStartPosition = buf.position();
		prefixLen = buf.get();
		addr = buf.getInt();
		byte flag = buf.get();

		int dataIndex;
		if ((flag & DATA_NOT_NULL_MASK) != 0) {
			if ((flag & DATA_INDEX_SHORT_MASK) != 0) {
				dataIndex = (int) buf.getShort();
			} else {
				dataIndex = buf.getInt();
			}
		} else {
			dataIndex = -1;
		}
		int rightStart;
		
		if ((flag & RIGHT_NOT_NULL_MASK) != 0) {
			rightStart = buf.getInt();
		} else {
			rightStart = -1;
		}

		if (dataIndex != -1) {
			data = dataObjectList.get(dataIndex);
		} else {
			data = null;
		}

		if ((flag & LEFT_NOT_NULL_MASK) == 0) {
			left = null;
		} else {
			left = new IpVersionFour<K>();
			left.fromByteBuffer(buf, dataObjectList);
		}
		if (rightStart == -1) {
			right = null;
		} else {
			// The left subtree must end exactly where the stored right offset points; otherwise
			// the bytes are not in this layout and an IllegalArgumentException is thrown.
			if(nodeStartPosition + rightStart != buf.position()) {
				throw new IllegalArgumentException();
			}
			right = new IpVersionFour<K>();
			right.fromByteBuffer(buf, dataObjectList);
		}
	}

	
	
	/**
	 * Counts the nodes in this subtree whose data is non-null, this node included.
	 */
	public int getValidNodeCount() {
		int cnt = 0;
		if (data != null)
			cnt++;
		if (left != null)
			cnt += left.getValidNodeCount();
		if (right != null)
			cnt += right.getValidNodeCount();
		return cnt;
	}
	
	/**
	 * Writes only the address and then the prefix length (5 bytes); deSerializeIp must read them
	 * in the same order.
	 */
	public void serizlizeIp(DataOutputStream out) throws IOException {
		out.writeInt(addr);
		out.writeByte(prefixLen);
	}

	public void deSerializeIp(DataInputStream in) throws IOException {
		addr = in.readInt();
		prefixLen = in.readByte();
	}
	
}
