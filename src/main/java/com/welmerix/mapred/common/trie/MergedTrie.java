/*
 * Pairs an optional IPv4 trie with an optional IPv6 trie and sends each call to one of them by
 * address type. Lookups return -1 or null when the needed trie is absent. Inserts create a Trie or
 * TrieV6 on first use, so an empty MergedTrie fills lazily. IPv4 lookups and inserts go to the
 * DirectPrefix variants of BaseTrie.
 */
package com.welmerix.mapred.common.trie;

import com.googlecode.ipv6.IPv6Address;

import java.io.BufferedWriter;
import java.util.HashMap;

public class MergedTrie<K> {

	public BaseTrie<K> trieV4 = null;
	public BaseTrieV6<K> trieV6 = null;

	public MergedTrie() {
		trieV4 = null;
		trieV6 = null;
	}

	public MergedTrie(BaseTrie<K> trieV4, BaseTrieV6<K> trieV6) {
		this.trieV4 = trieV4;
		this.trieV6 = trieV6;
	}

	public MergedTrie(BaseTrie<K> trieV4) {
		this.trieV4 = trieV4;
		this.trieV6 = null;
	}

	/****************************************
	 * Print Functions..
	 ************************************************************/

	public static void print(HashMap<Key, MergedTrie<Value>> prefixTrie) throws Exception {
		// Prints each present trie under its key's text with format 0; HashMap iteration order is
		// unspecified, so the order of keys varies.
		for (Key k : prefixTrie.keySet()) {
			MergedTrie<Value> trie = prefixTrie.get(k);
			if (trie != null) {
				if (trie.trieV4 != null)
					trie.trieV4.triePrint(k.toString(), 0);
				if (trie.trieV6 != null)
					trie.trieV6.triePrint(k.toString(), 0);

			}
		}

	}

	public static void print(HashMap<Key, MergedTrie<Value>> prefixTrie, BufferedWriter wr) throws Exception {
		for (Key k : prefixTrie.keySet()) {
			MergedTrie<Value> trie = prefixTrie.get(k);
			if (trie != null) {
				if (trie.trieV4 != null)
					trie.trieV4.triePrint(k.toString(), 0, wr);
				if (trie.trieV6 != null)
					trie.trieV6.triePrint(k.toString(), 0, wr);

			}
		}

	}

	// Common trie get functions..
	public int trieGetNode(IPv6Address v6Addr, byte prefixLen) {
		// The cast requires trieV6 to be a TrieReadOnlyV6; any other BaseTrieV6 implementation
		// makes it throw ClassCastException.
		if (trieV6 != null)
			return ((TrieReadOnlyV6) trieV6).trieGetNode(v6Addr, prefixLen);
		return -1;
	}

	public int trieGetNode(int addr, byte prefixLen) {
		// Likewise, trieV4 must be a TrieReadOnly for this cast to succeed.
		if (trieV4 != null)
			return ((TrieReadOnly) trieV4).trieGetNode(addr, prefixLen);
		return -1;
	}

	public byte trieGetMatchedLength(IPv6Address addr, byte prefix_len) {
		if (trieV6 != null)
			return trieV6.trieGetMatchedLength(addr, prefix_len);
		return -1;
	}

	public byte trieGetMatchedLength(int addr, byte prefix_len) {
		if (trieV4 != null)
			return trieV4.trieGetMatchedLengthDirectPrefix(addr, prefix_len);
		return -1;
	}

	public K trieGetData(IPv6Address addr, byte prefix_len) {
		if (trieV6 != null)
			return trieV6.trieGetData(addr, prefix_len);
		return null;
	}

	public K trieGetData(int addr, byte prefix_len) {
		if (trieV4 != null)
			return trieV4.trieGetDataDirectPrefix(addr, prefix_len);
		return null;
	}

	/**
	 * Looks up a single host. (byte) 128 wraps to -128, which IpVersionSix's helpers read as 128
	 * through Math.abs; IPv4 uses length 32.
	 */
	public K trieGetData(int addr, IPv6Address addrV6, boolean ipV6Traffic) {
		if (ipV6Traffic)
			return trieGetData(addrV6, (byte) 128);
		return trieGetData(addr, (byte) 32);
	}

	public int trieGetMatchedLength(int addr, IPv6Address addrV6, boolean ipV6Traffic) {
		int len = -1;
		if (ipV6Traffic) {
			len = trieGetMatchedLength(addrV6, (byte) 128);
			// A full-length match reported as -128 is turned into 128; every other value,
			// including -1 when there is no IPv6 trie, is returned unchanged.
			return (len == -128 ? Math.abs(len) : len);
		}
		return trieGetMatchedLength(addr, (byte) 32);
	}

	public K trieAddNode(IPv6Address addr, byte prefix_len, K data) {
		// The IPv6 trie is created on first insert, so a family that is never inserted never
		// allocates a trie.
		if (trieV6 == null)
			trieV6 = new TrieV6<K>();
		return trieV6.trieAddNode(addr, prefix_len, data);
	}

	public K trieAddNode(int addr, byte prefix_len, K data) {
		if (trieV4 == null) {
			trieV4 = new Trie<K>();
		}
		return trieV4.trieAddNodeDirectPrefix(addr, prefix_len, data);
	}
}
