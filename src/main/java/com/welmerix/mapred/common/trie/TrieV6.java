/*
 * Builds and queries an IPv6 prefix trie in memory as linked IpVersionSix nodes, where a node may
 * be a branch point with no data. Nodes keep an index into the static prefixList rather than the
 * address itself, so all TrieV6 instances share that list, and serizlizePrefixList and
 * deSerializePrefixList write and append it as a whole. trieAddNode descends while the stored
 * prefix still matches, overwrites data at an equal length, and otherwise splits an edge with a
 * branch node at the first differing bit. Lookups walk the same path and keep the deepest node
 * holding data.
 */
package com.welmerix.mapred.common.trie;

import com.googlecode.ipv6.IPv6Address;
import com.welmerix.logging.Logger;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TrieV6<K> implements BaseTrieV6<K> {

	private IpVersionSix<K> root;
	static com.welmerix.logging.Logger Logger = new Logger(TrieV6.class);
	public static boolean traceLookup = false;
	/**
	 * Grows by one entry on each node creation, and node indexes into it rely on entries keeping
	 * their positions.
	 */
	public static ArrayList<IPv6Address> prefixList = new ArrayList<IPv6Address>();
	/**
	 * Work list that printDiagram seeds with root.
	 */
	List<IpVersionSix<K>> nodes = new ArrayList<IpVersionSix<K>>();

	/**
	 * Writes one "D address/length,data" line per data node in breadth-first order, left child
	 * before right; branch nodes without data are skipped.
	 */
	public void triePrint(BufferedWriter wr) throws Exception {
		if (root == null) {
			return;
		}
		LinkedList<IpVersionSix<K>> queue = new LinkedList<IpVersionSix<K>>();
		queue.add(root);
		while (!queue.isEmpty()) {
			IpVersionSix<K> trieNode = queue.pollFirst();
			if (trieNode.data != null) {
				wr.write("D " + prefixList.get(trieNode.addr) + "/" + trieNode.prefixLen + "," + trieNode.data.toString());
				wr.newLine();
			}
			if (trieNode.left != null) {
				queue.add(trieNode.left);
			}
			if (trieNode.right != null) {
				queue.add(trieNode.right);
			}
		}
	}

	public TrieV6() {
		root = null;
	}

	/**
	 * Inserts or replaces the data for addr/prefixLen and returns the stored data. node trails p
	 * as its parent, and left records which side of node p came from, so a new node can be linked
	 * in p's place.
	 */
	public K trieAddNode(IPv6Address addr, byte prefixLen, K data) {
		boolean left = true;
		IpVersionSix<K> node = root;
		IpVersionSix<K> p = root;

		while ((p != null) && (IpVersionSix.matchIpV6(prefixList.get(p.addr), p.prefixLen, addr, prefixLen))) {
			// A match with an equal length means this exact prefix exists, possibly as a dataless
			// branch node.
			if (p.prefixLen == prefixLen) {
				// Attach data to existing node.
				p.data = data;
				return p.data;
			}
			node = p;
			if (IpVersionSix.isGoRight(addr, p.prefixLen)) {
				p = p.right;
				left = false;
			} else {
				p = p.left;
				left = true;
			}
		}
		if (p != null) // p is valid but does not match, so add a node in the middle
		{
			IpVersionSix<K> newNode = new IpVersionSix<K>();
			newNode.data = null;
			// indexOf returns the first equal entry, so an address added before reuses its earlier
			// index while the list still grows.
			prefixList.add(addr);
			newNode.addr = prefixList.indexOf(addr);
			// The branch sits at the bits addr and p share, capped by both prefix lengths.
			newNode.prefixLen = getPrefixLen(addr, prefixLen, p);
			// Reaching here without descending means p is the root, so the branch node becomes the
			// new root.
			if (node == root && p == root) {
				root = newNode;
			} else if (left)
				node.left = newNode;
			else
				node.right = newNode;
			// p hangs on the side its own address bit at the branch length selects, and left
			// records the other side for the new prefix.
			if (IpVersionSix.isGoRight(prefixList.get(p.addr), newNode.prefixLen)) {
				newNode.right = p;
				node = newNode; // Descend below newly created node.
				left = true;
			} else {
				newNode.left = p;
				node = newNode; // Descend below newly created node.
				left = false;
			}
			if (newNode.prefixLen == prefixLen) // just store info.
			{
				// The branch node is itself the new prefix, so its other side stays empty.
				if (left)
					node.left = null;
				else
					node.right = null;
				newNode.data = data;
				return newNode.data;
			}
		}
		// Here we handle both root==null and p==null case.
		{
			// Makes a leaf that is either the first root, a child of the last matching node, or
			// the second child of the new branch node.
			IpVersionSix<K> newNode = new IpVersionSix<K>();
			prefixList.add(addr);
			newNode.addr = prefixList.indexOf(addr);
			newNode.prefixLen = prefixLen;
			newNode.right = null;
			newNode.left = null;
			if (root == null) {
				root = newNode;
			} else if (left)
				node.left = newNode;
			else
				node.right = newNode;
			newNode.data = data;
			return newNode.data;
		}
	}

	/**
	 * Counts the leading bits addr and p's address share and caps the count at both prefix
	 * lengths. High words that first differ at bit 20 give 20, and with prefixLen 32 and
	 * p.prefixLen 48 the result stays 20; if all 128 bits agree, the count is clamped to 127
	 * before the caps.
	 */
	byte getPrefixLen(IPv6Address v6Addr, byte prefixLen, IpVersionSix<K> p) {
		byte len = 0;
		IPv6Address pAddr = prefixList.get(p.addr);
		long diffBits;
		diffBits = v6Addr.getHighBits() ^ pAddr.getHighBits();
		if (diffBits != 0) {
			len = (byte) Long.numberOfLeadingZeros(diffBits);
		} else {
			diffBits = v6Addr.getLowBits() ^ pAddr.getLowBits();
			len = (byte) Math.min(Long.numberOfLeadingZeros(diffBits) + 64, Byte.MAX_VALUE);
		}
		// The nested ternary takes the minimum of len, prefixLen and p.prefixLen.
		len = len < prefixLen ? (len < p.prefixLen ? len : p.prefixLen) : (prefixLen < p.prefixLen ? prefixLen : p.prefixLen);
		return len;
	}

	/**
	 * Longest-prefix search that returns the deepest matching node holding data, or null.
	 */
	private IpVersionSix<K> getIpv6Node(IPv6Address v6Addr, byte prefixLen) {
		IpVersionSix<K> match = null;
		IpVersionSix<K> node = root;
		while ((node != null) && (IpVersionSix.matchIpV6(prefixList.get(node.addr), node.prefixLen, v6Addr, prefixLen))) {
			if (node.data != null) {
				match = node;
			}
			if (IpVersionSix.isGoRight(v6Addr, node.prefixLen)) {
				node = node.right;
			} else {
				node = node.left;
			}
		}
		return match;
	}

	public K trieGetData(IPv6Address addr, byte prefixLen) {
		return trieGetDataDirectPrefix(addr, prefixLen);
	}

	public K trieGetDataDirectPrefix(IPv6Address addr, byte prefixLen) {
		IpVersionSix<K> node = getIpv6Node(addr, prefixLen);
		if (node != null)
			return node.data;
		else
			return null;
	}

	public byte trieGetMatchedLength(IPv6Address addr, byte prefixLen) {
		return trieGetMatchedLengthDirectPrefix(addr, prefixLen);
	}

	// This function will return -1 if no matching prefix found.
	public byte trieGetMatchedLengthDirectPrefix(IPv6Address addr, byte prefixLen) {
		// Returns the prefix length of the deepest matching data node.
		IpVersionSix<K> node = getIpv6Node(addr, prefixLen);
		if (node != null)
			return node.prefixLen;
		return -1;
	}

	/**
	 * An empty trie counts 0; otherwise the root node does the counting.
	 */
	public int getValidNodeCount() {
		if (root != null)
			return root.getValidNodeCount();
		else
			return 0;
	}

	public IpVersionSix<K> getRoot() {
		return root;
	}

	@Override
	public void triePrint(String key, int currIndex) {
	}

	@Override
	public void triePrint(IpVersionSix<K> root) throws Exception {
	}

	@Override
	public void triePrint(String key, int currIndex, BufferedWriter wr) throws Exception {
	}

	@Override
	public void triePrint() {
	}

	/**
	 * Formats a node as address/length,data, writing "null" for a branch node.
	 */
	public String printNode(IpVersionSix<K> node) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefixList.get(node.addr));
		buffer.append("/");
		buffer.append(node.prefixLen);
		buffer.append(",");
		if (node.data != null)
			buffer.append(node.data.toString());
		else
			buffer.append("null");
		return buffer.toString();
	}

	/**
	 * Height counted in nodes, where an empty subtree counts 0.
	 */
	private int maxLevel(IpVersionSix<K> node) {
		if (node == null)
			return 0;

		return Math.max(maxLevel(node.left), maxLevel(node.right)) + 1;
	}

	public void printDiagram() {

		int maxLevel = maxLevel(root);
		nodes.add(root);
		printNodeInternal(nodes, 1, maxLevel);

	}

	/**
	 * Prints one level, then recurses on that level's children, using null placeholders for absent
	 * nodes so columns stay aligned, and stops at an empty or all-null level. With maxLevel 3 at
	 * level 1, floor is 2, which gives 2 edge lines, 3 leading spaces and 7 spaces between nodes.
	 */
	private void printNodeInternal(List<IpVersionSix<K>> nodess, int level, int maxLevel) {
		if (nodess.isEmpty() || isAllElementsNull(nodess))
			return;

		int floor = maxLevel - level;
		int endgeLines = (int) Math.pow(2, Math.max(floor - 1, 0));
		int firstSpaces = (int) Math.pow(2, floor) - 1;
		int betweenSpaces = (int) Math.pow(2, floor + 1) - 1;

		printWhitespaces(firstSpaces);
		List<IpVersionSix<K>> newNodes = new ArrayList<IpVersionSix<K>>();
		for (IpVersionSix<K> node : nodess) {
			if (node != null) {
				System.out.println(prefixList.get(node.addr) + "/" + node.prefixLen + ":" + node.data);
				newNodes.add(node.left);
				newNodes.add(node.right);
			} else {
				newNodes.add(null);
				newNodes.add(null);
				System.out.print(" ");
			}
			printWhitespaces(betweenSpaces);
		}
		System.out.println("");

		// Draws the / and \ strokes, moving them one column further apart on each edge line.
		for (int i = 1; i <= endgeLines; i++) {
			for (int j = 0; j < nodess.size(); j++) {
				printWhitespaces(firstSpaces - i);
				if (nodess.get(j) == null) {
					printWhitespaces(endgeLines + endgeLines + i + 1);
					continue;
				}

				if (nodess.get(j).left != null)
					System.out.print("/");
				else
					printWhitespaces(1);

				printWhitespaces(i + i - 1);

				if (nodess.get(j).right != null)
					System.out.print("\\");
				else
					printWhitespaces(1);

				printWhitespaces(endgeLines + endgeLines - i);
			}

			System.out.println("");
		}

		printNodeInternal(newNodes, level + 1, maxLevel);
	}

	private void printWhitespaces(int count) {
		for (int i = 0; i < count; i++)
			System.out.print(" ");
	}

	private boolean isAllElementsNull(List<IpVersionSix<K>> list) {
		Iterator<IpVersionSix<K>> iterator = list.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			if (object != null)
				return false;
		}

		return true;
	}


	/**
	 * Writes the count, then each address as high and low longs, the layout loadMergedTrie reads
	 * back.
	 */
	public static void serizlizePrefixList(DataOutputStream out) throws IOException {
		out.writeInt(prefixList.size());
		for (IPv6Address addr : prefixList) {
			out.writeLong(addr.getHighBits());
			out.writeLong(addr.getLowBits());
		}
	}
	
	
	/**
	 * Appends to whatever prefixList already holds, so existing node indexes keep pointing at
	 * their entries.
	 */
	public static void deSerializePrefixList(DataInputStream in) throws IOException {
		int size = in.readInt();
		for (int index=0;index<size;index++) {
			prefixList.add(IPv6Address.fromLongs(in.readLong(), in.readLong()));
		}
	}

}
