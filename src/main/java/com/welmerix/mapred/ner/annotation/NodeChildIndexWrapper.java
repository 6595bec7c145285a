/*
 * Pairs a Node with an int child index in one mutable holder.
 */
package com.welmerix.mapred.ner.annotation;

class NodeChildIndexWrapper {
	Node node;
	int traversedChildIndex;
	
	public NodeChildIndexWrapper(Node node, int traversedChildIndex) {
		this.node = node;
		this.traversedChildIndex = traversedChildIndex;
	}
	
	
}
