/*
 * Declares the IPv6 counterpart, keyed by IPv6Address and a byte prefix length: matched-length and
 * data lookup, insertion, and several print forms, one of which takes an IpVersionSix node.
 */
package com.welmerix.mapred.common.trie;

import com.googlecode.ipv6.IPv6Address;

import java.io.BufferedWriter;

public interface BaseTrieV6<K>  {
	public byte trieGetMatchedLength(IPv6Address addr, byte prefix_len);
	public K trieGetData(IPv6Address addr, byte prefix_len);
	public K trieAddNode(IPv6Address addr, byte prefix_len, K data);
	public void triePrint(String key, int format);
	
	public void triePrint(String key, int format, BufferedWriter wr)	throws Exception;
	public void triePrint();
	public void triePrint(IpVersionSix<K> trie) throws Exception;
	
}
