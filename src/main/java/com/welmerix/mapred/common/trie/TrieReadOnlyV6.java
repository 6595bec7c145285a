/*
 * Answers IPv6 longest-prefix lookups from a trie flattened into a byte array, and loads a stream
 * of such tries into a map. Each node starts with a flag byte and a prefix-length byte, followed
 * by an index into the shared prefixList of addresses. Flag bits say whether the node carries
 * data, whether it has left and right children, and whether its indexes take two bytes or four.
 * The left child is found at a fixed distance after its parent, and the right child through a
 * stored relative offset; both distances come from IpVersionSix tables indexed by the flag byte.
 * loadMergedTrie builds every trie over the same dataList and prefixList and fills both lists only
 * after all tries are read, so lookups work only once loading returns.
 */
package com.welmerix.mapred.common.trie;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class TrieReadOnlyV6<K> implements BaseTrieV6<K> {

	static Logger Logger = new Logger(TrieReadOnly.class);
	/**
	 * Flattened node bytes; every multi-byte field in it is big-endian.
	 */
	protected byte[] serializedBuffer;
	/**
	 * Offset of the root node, where lookups begin; loadMergedTrie always passes 0.
	 */
	protected int startIndex;
	/**
	 * Payloads addressed by each node's data index; every trie built in one loadMergedTrie call
	 * shares this list.
	 */
	protected final ArrayList<K> dataList;
	/**
	 * Addresses addressed by each node's address index, shared the same way as dataList.
	 */
	protected final ArrayList<IPv6Address> prefixList;

	public TrieReadOnlyV6(byte[] buf, int startIndex, ArrayList<K> dataList, ArrayList<IPv6Address> prefixList) {
		this.serializedBuffer = buf;
		this.startIndex = startIndex;
		this.dataList = dataList;
		this.prefixList = prefixList;
	}

	/**
	 * Reads two bytes big-endian; the result is a signed short, so widening it to int sign-extends
	 * values at or above 0x8000.
	 */
	public static short getShortMember(byte[] serializedBuffer, int offset) {
		return (short) (((serializedBuffer[offset] & 0xFF) << 8) |
				(serializedBuffer[offset + 1] & 0xFF));
	}

	/**
	 * Reads four bytes big-endian, so 00 00 01 02 gives 258.
	 */
	public static int getIntMember(byte[] serializedBuffer, int offset) {
		return ((serializedBuffer[offset] & 0xFF) << 24) | ((serializedBuffer[offset + 1] & 0xFF) << 16) |
				((serializedBuffer[offset + 2] & 0xFF) << 8) | ((serializedBuffer[offset + 3] & 0xFF));
	}

	/**
	 * Masking each byte with 0xFFL before shifting keeps it unsigned inside the long.
	 */
	public static long getLongMember(byte[] serializedBuffer, int offset) {
		return ((serializedBuffer[offset] & 0xFFL) << 56) | ((serializedBuffer[offset + 1] & 0xFFL) << 48) |
				((serializedBuffer[offset + 2] & 0xFFL) << 40) | ((serializedBuffer[offset + 3] & 0xFFL) << 32) |
				((serializedBuffer[offset + 4] & 0xFFL) << 24) | ((serializedBuffer[offset + 5] & 0xFFL) << 16) |
				((serializedBuffer[offset + 6] & 0xFFL) << 8) | ((serializedBuffer[offset + 7] & 0xFFL));
	}

	/**
	 * Same four-byte big-endian read as getIntMember; the callers use it for the right child's
	 * offset from its parent.
	 */
	public static int getObjectMember(byte[] serializedBuffer, int offset) {
		return ((serializedBuffer[offset] & 0xFF) << 24) | ((serializedBuffer[offset + 1] & 0xFF) << 16) |
				((serializedBuffer[offset + 2] & 0xFF) << 8) | ((serializedBuffer[offset + 3] & 0xFF));
	}

	/**
	 * Prints each data-bearing node under currIndex as key,address/length,data, visiting the node
	 * first, then its right subtree, then its left; a currIndex of -1 ends a branch.
	 */
	public void triePrint(String key, int currIndex) {
		if (currIndex == -1)
			return;
		int node = currIndex;
		int rightnode = -1;
		int leftnode = -1;

		int nodeAddr = -1;
		byte nodePrefixLen = serializedBuffer[node + 1];

		byte nodeFlag = serializedBuffer[node + 0];

		if ((nodeFlag & 1) != 0) {
			int dataIndex = -1;
			byte matchedFlag = serializedBuffer[node + 0];
			// Flag bit 0x8 selects a two-byte data index instead of a four-byte one.
			if ((matchedFlag & 0x8) == 0) {
				dataIndex = getIntMember(serializedBuffer, node + IpVersionSix.DATA_OFFSET[nodeFlag]);
			} else {
				dataIndex = getShortMember(serializedBuffer, node + IpVersionSix.DATA_OFFSET[nodeFlag]);
			}

			// Flag bit 0x10 likewise shrinks the address index to two bytes.
			if ((nodeFlag & 0x10) == 0) {
				nodeAddr = getIntMember(serializedBuffer, node + 2);
			} else {
				nodeAddr = getShortMember(serializedBuffer, node + 2);
			}

			System.out.print(key);
			System.out.print(",");

			System.out.print(prefixList.get(nodeAddr));
			System.out.print("/");
			// The byte is promoted to int before Math.abs, so a stored -128 prints as 128.
			System.out.print(Math.abs(nodePrefixLen));
			System.out.print(",");

			System.out.print(dataList.get(dataIndex).toString());
			System.out.print("\n");
		}

		// Bits 2 and 4 mark whether a left and a right child exist.
		boolean leftNull = (nodeFlag & 2) == 0;
		boolean rightNull = (nodeFlag & 4) == 0;

		// The right child lies at a stored offset counted from this node.
		rightnode = rightNull ? -1 : node + getObjectMember(serializedBuffer, node + IpVersionSix.RIGHT_OFFSET_POSITION[nodeFlag]);
		triePrint(key, rightnode);
		// The left child follows this node at a fixed, flag-dependent distance, so no offset is
		// stored for it.
		leftnode = leftNull ? -1 : node + IpVersionSix.LEFT_NODE_POSITION[nodeFlag];
		triePrint(key, leftnode);

	}

	/**
	 * Same traversal and line format as the console version, written to wr; this method does not
	 * flush wr.
	 */
	@Override
	public void triePrint(String key, int currIndex, BufferedWriter wr) throws Exception {

		if (currIndex == -1)
			return;

		int node = currIndex;
		int rightnode = -1;
		int leftnode = -1;
		int nodeAddr = getIntMember(serializedBuffer, node + 2);
		byte nodePrefixLen = serializedBuffer[node + 1];
		byte nodeFlag = serializedBuffer[node + 0];

		if ((nodeFlag & 1) != 0) {
			int dataIndex = -1;
			byte matchedFlag = serializedBuffer[node + 0];
			if ((matchedFlag & 0x8) == 0) {
				dataIndex = getIntMember(serializedBuffer, node + IpVersionSix.DATA_OFFSET[nodeFlag]);
			} else {
				dataIndex = getShortMember(serializedBuffer, node + IpVersionSix.DATA_OFFSET[nodeFlag]);
			}

			if ((nodeFlag & 0x10) == 0) {
				nodeAddr = getIntMember(serializedBuffer, node + 2);
			} else {
				nodeAddr = getShortMember(serializedBuffer, node + 2);
			}
			wr.write(key);
			wr.write(",");
			wr.write(prefixList.get(nodeAddr).toString());
			wr.write("/");
			wr.write("" + Math.abs(nodePrefixLen));
			wr.write(",");
			wr.write(dataList.get(dataIndex).toString());
			wr.write("\n");
		}

		boolean leftNull = (nodeFlag & 2) == 0;
		boolean rightNull = (nodeFlag & 4) == 0;

		rightnode = rightNull ? -1 : node + getObjectMember(serializedBuffer, node + IpVersionSix.RIGHT_OFFSET_POSITION[nodeFlag]);
		triePrint(key, rightnode, wr);
		leftnode = leftNull ? -1 : node + IpVersionSix.LEFT_NODE_POSITION[nodeFlag];
		triePrint(key, leftnode, wr);
	}

	/**
	 * Longest-prefix search that walks down from startIndex while each node's prefix still matches
	 * the query, remembering the last node whose data flag is set, and returns that node's offset
	 * or -1. At each step isGoRight picks the branch from the query bit at the node's prefix
	 * length.
	 */
	protected int trieGetNode(IPv6Address v6Addr, byte prefixLen) {
		int node = startIndex;
		int matchedNode = -1;
		int nodeAddrIndex = 0;
		byte nodePrefixLen = serializedBuffer[node + 1];
		byte nodeFlag = serializedBuffer[node + 0];
		// The root's address index width follows the same 0x10 rule as every other node.
		if ((nodeFlag & 0x10) == 0) {
			nodeAddrIndex = getIntMember(serializedBuffer, node + 2);
		} else {
			nodeAddrIndex = getShortMember(serializedBuffer, node + 2);
		}

		// node != -1 is tested first, so the stale address index left from the previous node is
		// never looked up.
		while (node != -1 && IpVersionSix.matchIpV6(prefixList.get(nodeAddrIndex), nodePrefixLen, v6Addr, prefixLen)) {
			if ((nodeFlag & 1) != 0) {
				// Overwriting on each match keeps the deepest, and so longest, matching prefix.
				matchedNode = node;
			}
			boolean leftNull = (nodeFlag & 2) == 0;
			boolean rightNull = (nodeFlag & 4) == 0;

			boolean goRight = false;
			goRight = IpVersionSix.isGoRight(v6Addr, nodePrefixLen);

			// Each step is logged only while the Trie trace flag is on.
			if (Trie.traceLookup) {
				Logger.log(LogLevel.NOTICE, String.format("TRIERO: v6Addr:%s node.addr:%s/%d going %s", v6Addr,
						prefixList.get(nodeAddrIndex), nodePrefixLen, goRight ? "right" : "left"));
			}
			if (goRight) {
				node = rightNull ? -1 : node + getObjectMember(serializedBuffer, node + IpVersionSix.RIGHT_OFFSET_POSITION[nodeFlag]);
			} else {
				node = leftNull ? -1 : node + IpVersionSix.LEFT_NODE_POSITION[nodeFlag];
			}

			// Loads the next node's header so the loop test can recheck the match against it.
			if (node != -1) {
				nodePrefixLen = serializedBuffer[node + 1];
				nodeFlag = serializedBuffer[node + 0];
				if ((nodeFlag & 0x10) == 0) {
					nodeAddrIndex = getIntMember(serializedBuffer, node + 2);
				} else {
					nodeAddrIndex = getShortMember(serializedBuffer, node + 2);
				}
			}
		}
		return matchedNode;
	}

	public byte trieGetMatchedLength(IPv6Address addr, byte prefixLen) {
		return trieGetMatchedLengthDirectPrefix(addr, prefixLen);
	}

	// This function will return -1 if no matching prefix found.
	public byte trieGetMatchedLengthDirectPrefix(IPv6Address addr, byte prefixLen) {
		// The result is byte 1, the stored prefix length, of the deepest matching data node.
		int node = trieGetNode(addr, prefixLen);
		if (node != -1)
			return serializedBuffer[node + 1];
		return -1;
	}

	public K trieGetData(IPv6Address addr, byte prefixLen) {
		return trieGetDataDirectPrefix(addr, prefixLen);
	}

	/**
	 * Returns the payload of the longest matching prefix, or null when no data node matches; the
	 * index width follows flag bit 0x8.
	 */
	public K trieGetDataDirectPrefix(IPv6Address addr, byte prefixLen) {
		int matchedNode = trieGetNode(addr, prefixLen);
		if (matchedNode != -1) {
			int dataIndex = -1;
			if (matchedNode != -1) {
				byte matchedFlag = serializedBuffer[matchedNode + 0];
				if ((matchedFlag & 0x8) == 0) {
					dataIndex = getIntMember(serializedBuffer, matchedNode + IpVersionSix.DATA_OFFSET[matchedFlag]);
				} else {
					dataIndex = getShortMember(serializedBuffer, matchedNode + IpVersionSix.DATA_OFFSET[matchedFlag]);
				}
			}
			return dataList.get(dataIndex);
		} else
			return null;
	}

	/**
	 * Loads with IPv6 tries kept.
	 */
	public static void loadMergedTrie(DataInputStream br, HashMap<Key, MergedTrie<Value>> prefixTrie, Key keyHandle, Value valueHandle) throws IOException {
		loadMergedTrie(br, prefixTrie, keyHandle, valueHandle, true);
	}

	/**
	 * Reads a fixed order: a key count, then for each key the key, a V4 byte length and its bytes,
	 * and a V6 byte length and its bytes; after that come the data objects and then the prefix
	 * addresses. Every trie shares dataObjectsList and prefixList, which stay empty until the trie
	 * loop ends.
	 */
	public static void loadMergedTrie(DataInputStream br, HashMap<Key, MergedTrie<Value>> prefixTrie, Key keyHandle, Value valueHandle, boolean isIpV6Enabled)
			throws IOException {
		long numKeys = (long) br.readShort();
		// A zero short means the real key count follows as a long.
		if (numKeys == 0) {
			numKeys = br.readLong();
		}
		Logger.log(LogLevel.NOTICE, "\n Number of tries is ", numKeys );
		ArrayList<Value> dataObjectsList = new ArrayList<Value>();
		long totalBytesInV4Trie = 0;
		long totalBytesInV6Trie = 0;
		ArrayList<IPv6Address> prefixList = new ArrayList<IPv6Address>();
		for (int i = 0; i < numKeys; i++) {
			// keyHandle and valueHandle act only as factories, and getInstace supplies a fresh
			// object to deserialize into.
			Key key = keyHandle.getInstace();
			key.deserialize(br);
			int rtrTrieWidth = br.readInt();
			TrieReadOnly<Value> roTrieV4 = null;

			MergedTrie<Value> roTrie = null;
			TrieReadOnlyV6<Value> roTrieV6 = null;
			// A width of 0 means the key has no V4 trie and no trie bytes follow.
			if (rtrTrieWidth != 0){
				byte[] buf = new byte[rtrTrieWidth];
				br.readFully(buf);
				totalBytesInV4Trie += rtrTrieWidth;
				// Each buffer holds one trie with its root at offset 0.
				roTrieV4 = new TrieReadOnly<Value>(buf, 0, dataObjectsList);
			}

			rtrTrieWidth = br.readInt();

			if (rtrTrieWidth != 0) {
				byte[] buf = new byte[rtrTrieWidth];
				br.readFully(buf);
				totalBytesInV6Trie += rtrTrieWidth;
				// With IPv6 disabled the bytes are still consumed so the stream stays aligned for
				// the next key, but no V6 trie is kept.
				if (isIpV6Enabled){
					roTrieV6 = new TrieReadOnlyV6<Value>(buf, 0, dataObjectsList, prefixList);
				}
				else {
					roTrieV6 = null;
				}
				
			}

			// Either part of the MergedTrie is null when its width was 0 or IPv6 is disabled.
			roTrie = new MergedTrie<Value>(roTrieV4, roTrieV6);
			prefixTrie.put(key, roTrie);
		}

		// Data objects are appended in stream order, so a node's data index is the object's
		// position in this section.
		int numDataObjects = br.readInt();
		for (int i = 0; i < numDataObjects; i++) {
			Value data = valueHandle.getInstace();
			data.deserialize(br);
			dataObjectsList.add(data);
		}

		int numPrefixes = br.readInt();

		// Each prefix is two longs, high bits then low, the layout TrieV6.serizlizePrefixList
		// writes.
		for (int i = 0; i < numPrefixes; i++) {
			long firstLong = br.readLong();
			long secondLong = br.readLong();

			IPv6Address data = IPv6Address.fromLongs(firstLong, secondLong);
			prefixList.add(data);
		}

		// If available() still reports bytes, a warning replaces the size report.
		if (br.available() != 0) {
			Logger.log(LogLevel.WARNING, "All bytes were not read," + " possibly corrupt file, remaining byte count: ", br.available() );
		} else {
			Logger.log(LogLevel.NOTICE, " Binary loaded successfully for V4 trie of size ", totalBytesInV4Trie);
			Logger.log(LogLevel.NOTICE, " Binary loaded successfully for V6 trie of size ", totalBytesInV6Trie);
		}
	}

	/**
	 * Prints each key's trie from offset 0, where loadMergedTrie puts the root; HashMap iteration
	 * leaves the key order unspecified.
	 */
	public static void print(HashMap<Key, BaseTrie<Value>> prefixTrie) throws Exception {

		for (Key k : prefixTrie.keySet()) {
			BaseTrie<Value> trie = prefixTrie.get(k);
			trie.triePrint(k.toString(), 0);
		}
	}

	/**
	 * Writer variant of print, with the same order and starting offset.
	 */
	public static void print(HashMap<Key, BaseTrie<Value>> prefixTrie, BufferedWriter wr) throws Exception {

		for (Key k : prefixTrie.keySet()) {
			BaseTrie<Value> trie = prefixTrie.get(k);
			trie.triePrint(k.toString(), 0, wr);
		}
	}

	/**
	 * The no-argument and node-argument print overrides do nothing here; printing goes through the
	 * offset-based triePrint methods.
	 */
	@Override
	public void triePrint(IpVersionSix<K> root) throws Exception {
	}

	@Override
	public void triePrint() {
	}

	// Read-only trie: adding nodes is not supported.
	@Override
	public K trieAddNode(IPv6Address addr, byte prefixLen, K data) {
		return null;
	}
}
