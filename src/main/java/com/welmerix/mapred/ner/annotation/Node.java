package com.welmerix.mapred.ner.annotation;

import java.util.List;

/**
 * One trie node: data is what its level tests ("" matches anything), depth its level, nodes its
 * children in insertion order, and value the segment a full path ends in.
 */
class Node {
	boolean root;
	String data;
	String value;
	int depth;
	/**
	 * Null until children are added; neither constructor creates the list.
	 */
	List<Node> nodes;

	/**
	 * Root constructor: data stays null, so a root never gets a test string of its own.
	 */
	public Node(boolean root, int depth) {
		this.root = root;
		this.depth = depth;
	}

	public Node(String data, int depth) {
		this.data = data;
		this.depth = depth;
	}
}
