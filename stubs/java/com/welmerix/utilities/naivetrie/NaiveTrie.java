// Stand-in for the maker's utilities library, which no registry serves: a character trie that
// finds the values stored under the longest stored key that prefixes a lookup string (a TAC
// against an IMEI, in the callers).
package com.welmerix.utilities.naivetrie;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NaiveTrie<T> {

	private static class Node<T> {
		Map<Character, Node<T>> children = new HashMap<Character, Node<T>>();
		HashSet<T> values;
	}

	private final Node<T> root = new Node<T>();

	/**
	 * Stores value under key; a key inserted more than once keeps all its values.
	 */
	public void insert(String key, T value) {
		Node<T> n = root;
		for (int i = 0; i < key.length(); i++) {
			Node<T> c = n.children.get(key.charAt(i));
			if (c == null) {
				c = new Node<T>();
				n.children.put(key.charAt(i), c);
			}
			n = c;
		}
		if (n.values == null) {
			n.values = new HashSet<T>();
		}
		n.values.add(value);
	}

	/**
	 * The values of the longest stored key that is a prefix of s (or s itself), or null when no
	 * stored key is. The set is the trie's own, so it must not be changed.
	 */
	public HashSet<T> lookup(String s) {
		Node<T> n = root;
		HashSet<T> found = n.values;
		for (int i = 0; i < s.length(); i++) {
			n = n.children.get(s.charAt(i));
			if (n == null) {
				break;
			}
			if (n.values != null) {
				found = n.values;
			}
		}
		return found;
	}
}
