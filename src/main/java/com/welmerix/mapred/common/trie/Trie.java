package com.welmerix.mapred.common.trie;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;

import java.io.BufferedWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mutable IPv4 prefix trie. The DirectPrefix methods take the address with its first octet in the
 * most significant byte (as netflow records carry it); the others take IpToInt.convert form and
 * swap it with htonl first.
 */
public class Trie<K> implements BaseTrie<K> {

	static Logger Logger = new Logger(Trie.class);
	/**
	 * Logs every step of a lookup; shared by Trie, TrieReadOnly and TrieReadOnlyV6.
	 */
	public static boolean traceLookup = false;
	private IpVersionFour<K> root;

	public Trie() {
		root = null;
	}

	/**
	 * Network mask of the first len bits; length 0 gives 0, so it matches every address.
	 */
	static int prefixMask(int len) {
		// Java masks shift counts to five bits, so -1 << 32 would be -1 and match nothing; length
		// 0 needs the explicit 0. For example, len 24 gives 0xFFFFFF00.
		return len == 0 ? 0 : (-1 << (32 - len));
	}

	/**
	 * True when prefix n covers prefix p: n is no longer than p and their first nLen bits agree.
	 */
	static boolean matchIpV4(int nAddr, byte nLen, int pAddr, byte pLen) {
		if (nLen > pLen)
			return false;
		return ((nAddr ^ pAddr) & prefixMask(nLen)) == 0;
	}

	/**
	 * Tests the bit just after the first len bits, counting from the most significant bit; a /32
	 * has no such bit and goes left.
	 */
	static boolean isGoRight(int addr, byte len) {
		if (len >= 32)
			return false;
		// For example, len 8 tests bit 23, the top bit of the second octet.
		return ((addr >>> (31 - len)) & 1) != 0;
	}

	public K trieAddNode(int addr, byte prefixLen, K data) {
		return trieAddNodeDirectPrefix(IpToInt.htonl(addr), prefixLen, data);
	}

	/**
	 * Adds or replaces the data of addr/prefixLen; bits past prefixLen are cleared before storing.
	 * Returns the stored data.
	 */
	public K trieAddNodeDirectPrefix(int addr, byte prefixLen, K data) {
		addr &= prefixMask(prefixLen);
		IpVersionFour<K> parent = null;
		IpVersionFour<K> p = root;
		// Records which child of parent p came from, for relinking below.
		boolean left = true;

		// Descend while the current node covers the new prefix; an equal length means the same
		// prefix, whose data is replaced.
		while (p != null && matchIpV4(p.addr, p.prefixLen, addr, prefixLen)) {
			if (p.prefixLen == prefixLen) {
				p.data = data;
				return p.data;
			}
			parent = p;
			if (isGoRight(addr, p.prefixLen)) {
				p = p.right;
				left = false;
			} else {
				p = p.left;
				left = true;
			}
		}

		IpVersionFour<K> newNode = new IpVersionFour<K>();
		newNode.addr = addr;
		newNode.prefixLen = prefixLen;
		newNode.data = data;
		IpVersionFour<K> subRoot = newNode;

		if (p != null) {
			// p does not cover the new prefix: either the new prefix covers p and goes above it,
			// or the two part at their common length under a new branch node without data.
			int diff = addr ^ p.addr;
			// common is the count of leading bits both addresses share, capped by both prefix
			// lengths.
			int common = diff == 0 ? 32 : Integer.numberOfLeadingZeros(diff);
			common = Math.min(common, Math.min(prefixLen, p.prefixLen));
			// The new prefix covers p, so p hangs under it on the side of p's next bit.
			if (common == prefixLen) {
				if (isGoRight(p.addr, prefixLen))
					newNode.right = p;
				else
					newNode.left = p;
			} else {
				IpVersionFour<K> branch = new IpVersionFour<K>();
				branch.prefixLen = (byte) common;
				branch.addr = addr & prefixMask(common);
				// null data marks a node as structure only. Lookups, counts and printing skip it,
				// so adding a prefix with null data hides it too.
				branch.data = null;
				if (isGoRight(addr, branch.prefixLen)) {
					branch.right = newNode;
					branch.left = p;
				} else {
					branch.left = newNode;
					branch.right = p;
				}
				subRoot = branch;
			}
		}

		// A null parent means the walk stopped at the root, so the new subtree becomes the root.
		if (parent == null)
			root = subRoot;
		else if (left)
			parent.left = subRoot;
		else
			parent.right = subRoot;
		return newNode.data;
	}

	/**
	 * Returns the deepest node with data whose prefix covers addr/prefixLen, or null.
	 */
	private IpVersionFour<K> getIpv4Node(int addr, byte prefixLen) {
		IpVersionFour<K> match = null;
		IpVersionFour<K> node = root;
		// A node longer than the query fails matchIpV4, so a /24 query never returns a /28 node.
		while (node != null && matchIpV4(node.addr, node.prefixLen, addr, prefixLen)) {
			// Keeps overwriting, so the deepest covering node with data wins.
			if (node.data != null) {
				match = node;
			}
			boolean goRight = isGoRight(addr, node.prefixLen);
			if (traceLookup) {
				Logger.log(LogLevel.NOTICE, String.format("TRIE: addr:%s node.addr:%s/%d going %s", IpToInt.convertBack(IpToInt.htonl(addr)),
						IpToInt.convertBack(IpToInt.htonl(node.addr)), node.prefixLen, goRight ? "right" : "left"));
			}
			node = goRight ? node.right : node.left;
		}
		return match;
	}

	public K trieGetData(int addr, byte prefixLen) {
		return trieGetDataDirectPrefix(IpToInt.htonl(addr), prefixLen);
	}

	/**
	 * Data of the longest stored prefix covering addr/prefixLen, or null when none does.
	 */
	public K trieGetDataDirectPrefix(int addr, byte prefixLen) {
		IpVersionFour<K> node = getIpv4Node(addr, prefixLen);
		if (node != null)
			return node.data;
		return null;
	}

	public byte trieGetMatchedLength(int addr, byte prefixLen) {
		return trieGetMatchedLengthDirectPrefix(IpToInt.htonl(addr), prefixLen);
	}

	// This function will return -1 if no matching prefix found.
	public byte trieGetMatchedLengthDirectPrefix(int addr, byte prefixLen) {
		IpVersionFour<K> node = getIpv4Node(addr, prefixLen);
		if (node != null)
			return node.prefixLen;
		return -1;
	}

	/**
	 * Counts the nodes that carry data.
	 */
	public int getValidNodeCount() {
		if (root != null)
			return root.getValidNodeCount();
		return 0;
	}

	public IpVersionFour<K> getRoot() {
		return root;
	}

	/**
	 * Writes the nodes in the layout TrieReadOnly reads (see IpVersionFour.toByteBuffer); an empty
	 * trie writes nothing. Data objects are appended to dataObjectList once each, keyed by
	 * dataObjectMap, so several tries can share one list.
	 */
	public void toByteBuffer(ByteBuffer buf, HashMap<K, Integer> dataObjectMap, ArrayList<K> dataObjectList) {
		if (root != null)
			root.toByteBuffer(buf, dataObjectMap, dataObjectList);
	}

	/**
	 * Prints "key,a.b.c.d/len,data" for every node with data, right subtree before left, the same
	 * lines TrieReadOnly prints for the serialized trie; the int argument is not used.
	 */
	@Override
	public void triePrint(String key, int format) {
		StringBuilder sb = new StringBuilder();
		printNodes(key, root, sb);
		System.out.print(sb);
	}

	@Override
	public void triePrint(String key, int format, BufferedWriter wr) throws Exception {
		StringBuilder sb = new StringBuilder();
		printNodes(key, root, sb);
		wr.write(sb.toString());
	}

	private void printNodes(String key, IpVersionFour<K> node, StringBuilder sb) {
		if (node == null)
			return;
		// Branch nodes without data print nothing, but their subtrees are still walked.
		if (node.data != null) {
			sb.append(key).append(",").append(IpToInt.convertBack(IpToInt.htonl(node.addr))).append("/").append(node.prefixLen)
					.append(",").append(node.data.toString()).append("\n");
		}
		printNodes(key, node.right, sb);
		printNodes(key, node.left, sb);
	}
}
