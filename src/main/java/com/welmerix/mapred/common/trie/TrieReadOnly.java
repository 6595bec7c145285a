package com.welmerix.mapred.common.trie;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read-only IPv4 trie over the packed nodes Trie.toByteBuffer writes: prefix length byte, 4-byte
 * address (first octet most significant), flag byte, then an optional data index and right child
 * offset, with the left subtree right after the node. Addresses follow the Trie convention.
 */
public class TrieReadOnly<K> implements BaseTrie<K> {

	static Logger Logger = new Logger(TrieReadOnly.class);
	protected byte[] serializedBuffer;
	protected int startIndex;
	protected final ArrayList<K> dataList;

	/**
	 * dataList may still be empty here and filled later; it is only read at lookup time.
	 */
	public TrieReadOnly(byte[] buf, int startIndex, ArrayList<K> dataList) {
		this.serializedBuffer = buf;
		this.startIndex = startIndex;
		this.dataList = dataList;
	}

	/**
	 * Reverses byte order, turning a netflow address into IpToInt.convert form and back.
	 */
	public static int htonl(int x) {
		return IpToInt.htonl(x);
	}

	private int getDataIndex(int node) {
		// A flag bit chooses a 2-byte or a 4-byte data index.
		byte flag = serializedBuffer[node + IpVersionFour.FLAG_OFFSET];
		if ((flag & IpVersionFour.DATA_INDEX_SHORT_MASK) != 0)
			return TrieReadOnlyV6.getShortMember(serializedBuffer, node + IpVersionFour.DATA_OFFSET);
		return TrieReadOnlyV6.getIntMember(serializedBuffer, node + IpVersionFour.DATA_OFFSET);
	}

	private int getLeftNode(int node, byte flag) {
		if ((flag & IpVersionFour.LEFT_NOT_NULL_MASK) == 0)
			return -1;
		// The left child is stored right after the node, so its offset is the node's own size,
		// looked up from the flag's low four bits.
		return node + IpVersionFour.LEFT_NODE_POSITION[flag & 0x0F];
	}

	private int getRightNode(int node, byte flag) {
		if ((flag & IpVersionFour.RIGHT_NOT_NULL_MASK) == 0)
			return -1;
		// The stored right offset is relative to the node's own position.
		return node + TrieReadOnlyV6.getObjectMember(serializedBuffer, node + IpVersionFour.RIGHT_OFFSET_POSITION[flag & 0x0F]);
	}

	/**
	 * Walks from startIndex while each node covers addr/prefixLen (addr in DirectPrefix form) and
	 * returns the offset of the deepest node with data, or -1 if none matched.
	 */
	protected int trieGetNode(int addr, byte prefixLen) {
		// A zero-length trie, which load accepts, has no root node.
		if (startIndex >= serializedBuffer.length)
			return -1;
		int node = startIndex;
		int matchedNode = -1;
		while (node != -1) {
			byte nodePrefixLen = serializedBuffer[node + IpVersionFour.PREFIX_OFFSET];
			int nodeAddr = TrieReadOnlyV6.getIntMember(serializedBuffer, node + IpVersionFour.ADDRESS_OFFSET);
			// Nodes below a non-covering node are narrower than it, so none of them can cover the
			// query either.
			if (!Trie.matchIpV4(nodeAddr, nodePrefixLen, addr, prefixLen))
				break;
			byte nodeFlag = serializedBuffer[node + IpVersionFour.FLAG_OFFSET];
			if ((nodeFlag & IpVersionFour.DATA_NOT_NULL_MASK) != 0) {
				// Later matches are deeper, so the last one kept is the longest prefix.
				matchedNode = node;
			}
			boolean goRight = Trie.isGoRight(addr, nodePrefixLen);
			if (Trie.traceLookup) {
				Logger.log(LogLevel.NOTICE, String.format("TRIERO: addr:%s node.addr:%s/%d going %s", IpToInt.convertBack(htonl(addr)),
						IpToInt.convertBack(htonl(nodeAddr)), nodePrefixLen, goRight ? "right" : "left"));
			}
			node = goRight ? getRightNode(node, nodeFlag) : getLeftNode(node, nodeFlag);
		}
		return matchedNode;
	}

	public byte trieGetMatchedLength(int addr, byte prefixLen) {
		return trieGetMatchedLengthDirectPrefix(htonl(addr), prefixLen);
	}

	// This function will return -1 if no matching prefix found.
	public byte trieGetMatchedLengthDirectPrefix(int addr, byte prefixLen) {
		int node = trieGetNode(addr, prefixLen);
		if (node != -1)
			return serializedBuffer[node + IpVersionFour.PREFIX_OFFSET];
		return -1;
	}

	public K trieGetData(int addr, byte prefixLen) {
		return trieGetDataDirectPrefix(htonl(addr), prefixLen);
	}

	/**
	 * Returns null when no node with data covers the address.
	 */
	public K trieGetDataDirectPrefix(int addr, byte prefixLen) {
		int node = trieGetNode(addr, prefixLen);
		if (node != -1)
			return dataList.get(getDataIndex(node));
		return null;
	}

	// Read-only trie: adding nodes is not supported.
	@Override
	public K trieAddNode(int addr, byte prefixLen, K data) {
		// Nothing is stored; null is always returned.
		return null;
	}

	@Override
	public K trieAddNodeDirectPrefix(int addr, byte prefixLen, K data) {
		return null;
	}

	/**
	 * Prints "key,a.b.c.d/len,data" for every node with data below the node at currIndex, right
	 * subtree before left; -1 marks an absent child.
	 */
	public void triePrint(String key, int currIndex) {
		StringBuilder sb = new StringBuilder();
		printNodes(key, currIndex, sb);
		System.out.print(sb);
	}

	@Override
	public void triePrint(String key, int currIndex, BufferedWriter wr) throws Exception {
		StringBuilder sb = new StringBuilder();
		printNodes(key, currIndex, sb);
		wr.write(sb.toString());
	}

	private void printNodes(String key, int node, StringBuilder sb) {
		// -1 from an absent child, and an offset past the end such as that of an empty trie, both
		// end the walk.
		if (node < 0 || node >= serializedBuffer.length)
			return;
		byte nodeFlag = serializedBuffer[node + IpVersionFour.FLAG_OFFSET];
		if ((nodeFlag & IpVersionFour.DATA_NOT_NULL_MASK) != 0) {
			int nodeAddr = TrieReadOnlyV6.getIntMember(serializedBuffer, node + IpVersionFour.ADDRESS_OFFSET);
			sb.append(key).append(",").append(IpToInt.convertBack(htonl(nodeAddr))).append("/")
					.append(serializedBuffer[node + IpVersionFour.PREFIX_OFFSET]).append(",")
					.append(dataList.get(getDataIndex(node)).toString()).append("\n");
		}
		printNodes(key, getRightNode(node, nodeFlag), sb);
		printNodes(key, getLeftNode(node, nodeFlag), sb);
	}

	/**
	 * Stream layout: key count as a short (0 means a long count follows), then for each key its
	 * serialized key, a trie length and the trie bytes; then the data object count and objects.
	 * A zero length loads an empty trie for that key.
	 */
	public static void load(DataInputStream br, HashMap<Key, BaseTrie<Value>> prefixTrie, Key keyHandle, Value valueHandle) throws IOException {
		// A short of 0 escapes to a long count for totals a short can't hold. A negative short
		// loads no tries.
		long numKeys = (long) br.readShort();
		if (numKeys == 0) {
			numKeys = br.readLong();
		}
		Logger.log(LogLevel.NOTICE, "\n Number of tries is ", numKeys);
		// Shared by every trie loaded here and filled after them, so lookups wait for the end.
		ArrayList<Value> dataObjectsList = new ArrayList<Value>();
		long totalBytesInTrie = 0;
		for (long i = 0; i < numKeys; i++) {
			Key key = keyHandle.getInstace();
			key.deserialize(br);
			// Each trie gets its own array, so every root sits at offset 0.
			int rtrTrieWidth = br.readInt();
			byte[] buf = new byte[rtrTrieWidth];
			br.readFully(buf);
			totalBytesInTrie += rtrTrieWidth;
			// A key equal to an earlier one replaces that key's trie in the map.
			prefixTrie.put(key, new TrieReadOnly<Value>(buf, 0, dataObjectsList));
		}

		// Data objects follow all the tries, in the order their stored indexes refer to.
		int numDataObjects = br.readInt();
		for (int i = 0; i < numDataObjects; i++) {
			Value data = valueHandle.getInstace();
			data.deserialize(br);
			dataObjectsList.add(data);
		}

		// Leftover bytes only log a warning; the tries loaded so far stay in the map.
		if (br.available() != 0) {
			Logger.log(LogLevel.WARNING, "All bytes were not read," + " possibly corrupt file, remaining byte count: ", br.available());
		} else {
			Logger.log(LogLevel.NOTICE, " Binary loaded successfully for V4 trie of size ", totalBytesInTrie);
		}
	}

	/**
	 * Prints each trie from byte offset 0, where load places every root.
	 */
	public static void print(HashMap<Key, BaseTrie<Value>> prefixTrie) throws Exception {
		for (Key k : prefixTrie.keySet()) {
			prefixTrie.get(k).triePrint(k.toString(), 0);
		}
	}

	public static void print(HashMap<Key, BaseTrie<Value>> prefixTrie, BufferedWriter wr) throws Exception {
		for (Key k : prefixTrie.keySet()) {
			prefixTrie.get(k).triePrint(k.toString(), 0, wr);
		}
	}
}
