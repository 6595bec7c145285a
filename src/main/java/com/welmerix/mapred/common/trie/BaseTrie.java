/*
 * Declares an IPv4 prefix trie keyed by an int address and a byte prefix length: matched-length
 * and data lookup, insertion that returns a K, and printing. Each lookup and insert also has a
 * DirectPrefix variant.
 */
package com.welmerix.mapred.common.trie;

import java.io.BufferedWriter;

public interface BaseTrie<K>  {
	public byte trieGetMatchedLength(int addr, byte prefix_len);
	public byte trieGetMatchedLengthDirectPrefix(int addr, byte prefix_len);
	public K trieGetData(int addr, byte prefix_len);
	public K trieGetDataDirectPrefix(int addr, byte prefix_len);
	public K trieAddNode(int addr, byte prefix_len, K data);
	public K trieAddNodeDirectPrefix(int addr, byte prefix_len, K data);
	public void triePrint(String key, int format);
	public void triePrint(String key, int format, BufferedWriter wr) throws Exception;
	
}
