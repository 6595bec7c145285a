/*
 * Checks longest-prefix lookup in the IPv4 Trie, in the TrieReadOnly rebuilt from its byte-buffer
 * form, and in TrieV6. The IPv4 test loads three prefixes and serialises the mutable trie into a
 * buffer and an object list. It then runs the same lookups on both tries through BaseTrie.
 */
package com.welmerix.mapred.common.trie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.googlecode.ipv6.IPv6Address;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class TrieTest {

	private static int ip(String dotted) {
		return IpToInt.convert(dotted);
	}

	@Test
	public void longestPrefixWinsInBothTheMutableAndTheReadOnlyTrie() {
		Trie<String> trie = new Trie<String>();
		trie.trieAddNode(ip("10.0.0.0"), (byte) 8, "ten");
		trie.trieAddNode(ip("10.1.0.0"), (byte) 16, "ten-one");
		trie.trieAddNode(ip("192.168.1.0"), (byte) 24, "lan");

		ByteBuffer buf = ByteBuffer.allocate(4096);
		ArrayList<String> objects = new ArrayList<String>();
		// toByteBuffer fills objects with the stored values; the read-only trie resolves data
		// through that list and the buffer, starting from offset 0.
		trie.toByteBuffer(buf, new HashMap<String, Integer>(), objects);
		TrieReadOnly<String> readOnly = new TrieReadOnly<String>(buf.array(), 0, objects);

		for (BaseTrie<String> t : java.util.Arrays.<BaseTrie<String>>asList(trie, readOnly)) {
			assertEquals("ten-one", t.trieGetData(ip("10.1.2.3"), (byte) 32));
			assertEquals(16, t.trieGetMatchedLength(ip("10.1.2.3"), (byte) 32));
			assertEquals("ten", t.trieGetData(ip("10.2.0.1"), (byte) 32));
			assertEquals("lan", t.trieGetData(ip("192.168.1.77"), (byte) 32));
			assertNull(t.trieGetData(ip("192.168.2.1"), (byte) 32));
			assertEquals(-1, t.trieGetMatchedLength(ip("11.0.0.1"), (byte) 32));
		}
		assertEquals(3, trie.getValidNodeCount());
	}

	@Test
	public void aShorterV6PrefixOnTheSameAddressCoversTheLongerOne() {
		TrieV6<String> trie = new TrieV6<String>();
		trie.trieAddNode(IPv6Address.fromString("2001:db8::"), (byte) 48, "site");
		// The /32 is added after the /48 on the same address without replacing it.
		trie.trieAddNode(IPv6Address.fromString("2001:db8::"), (byte) 32, "net");

		// 2001:db8:0:1:: still falls inside the /48 and gets site, while 2001:db8:1:: lies outside
		// it and falls back to net.
		assertEquals("site", trie.trieGetData(IPv6Address.fromString("2001:db8:0:1::"), (byte) 64));
		assertEquals("net", trie.trieGetData(IPv6Address.fromString("2001:db8:1::"), (byte) 64));
	}
}
