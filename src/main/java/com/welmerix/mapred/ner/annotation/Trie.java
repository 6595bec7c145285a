/*
 * Stores segment rules as a fixed-depth tree with one level per check, ordered equals, contains,
 * then not-null as the header lists them. insert2 expands each rule line into tree paths, and
 * getValue walks them depth first, backtracking to a later sibling when a level has no match, so
 * the first inserted matching path wins. The index and stack fields carry lookup state between
 * methods, so a lookup must finish before another starts on the same instance.
 */
package com.welmerix.mapred.ner.annotation;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

class Trie {

	private Node root;
	/**
	 * Level i checks the record position nodeOperators[i].id, taken from the header.
	 */
	private NodeOperator[] nodeOperators;
	/**
	 * The same operators with ids 0..n-1, for checking a candidate path that is already in level
	 * order rather than a full record.
	 */
	private NodeOperator[] nodeOperatorsForContains;
	private Stack<NodeChildIndexWrapper> stack;
	private int index;
	Pattern colonPattern = Pattern.compile(":");
	Pattern commaPattern = Pattern.compile(",");
	Pattern slashPattern = Pattern.compile("/");

	public Trie(final String header) {
		this.root = new Node(true, 0);
		this.stack = new Stack<NodeChildIndexWrapper>();
		// Limit -1 keeps a trailing empty part, so the header 3,5:7: still has a comparisons[2],
		// which then yields no not-null operators.
		String[] comparisons = this.colonPattern.split(header, -1);
		String[] equalComparisons = this.commaPattern.split(comparisons[0]);
		String[] containsComparisons = this.commaPattern.split(comparisons[1]);
		String[] notNullComparisons = comparisons[2].trim().equals("") ? new String[0]
				: this.commaPattern.split(comparisons[2]);
		this.nodeOperators = new NodeOperator[equalComparisons.length
				+ containsComparisons.length + notNullComparisons.length];
		this.nodeOperatorsForContains = new NodeOperator[equalComparisons.length
				+ containsComparisons.length + notNullComparisons.length];
		int i = 0;
		for (i = 0; i < equalComparisons.length; i++) {
			this.nodeOperators[i] = new NodeOperator(Integer
					.valueOf(equalComparisons[i]), Operator.Equals);
			this.nodeOperatorsForContains[i] = new NodeOperator(i,
					Operator.Equals);
		}
		for (int j = 0; j < containsComparisons.length; j++, i++) {
			this.nodeOperators[i] = new NodeOperator(Integer
					.valueOf(containsComparisons[j]), Operator.Contains);
			this.nodeOperatorsForContains[i] = new NodeOperator(i,
					Operator.Contains);
		}
		for (int k = 0; k < notNullComparisons.length; k++, i++) {
			this.nodeOperators[i] = new NodeOperator(Integer
					.valueOf(notNullComparisons[k]), Operator.NotNull);
			this.nodeOperatorsForContains[i] = new NodeOperator(i,
					Operator.NotNull);
		}
	}

	public String getValue(final String[] arr) {
		try {
			return getValue(arr, this.nodeOperators);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private String getValue(final String[] arr,
			final NodeOperator[] nodeOperatorsArr) {
		Node node = this.root;
		// getMatchingChild lowers index by one for each level it backtracks, so after the
		// increment index again equals the returned node's depth.
		for (this.index = 0; this.index < nodeOperatorsArr.length; this.index++) {
			node = getMatchingChild(node, arr,
					nodeOperatorsArr[node.depth].operator, 0,
			 nodeOperatorsArr);
		}
		// Leftover entries would let the next lookup backtrack into this one's path.
		this.stack.clear();
		return node.value;
	}

	private boolean contains(final String[] arr) {
		// The root has no child list until the first insert, and getMatchingChild reads its size.
		if (this.root.nodes == null || this.root.nodes.size() == 0) {
			return false;
		}
		try {
			String value = getValue(arr, nodeOperatorsForContains);
			return (value != null);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private String getMatcher(final String[] arr,
			final NodeOperator[] nodeOperatorsArr) {
		return arr[nodeOperatorsArr[this.index].id];
	}

	// Finds the next matching child; backtracks through the stack when none matches.
	private Node getMatchingChild(final Node node, final String[] arr,
			final Operator operator, final int startIndex,
			final NodeOperator[] nodeOperatorsArr) {
		// Children are tried in insertion order. Empty data matches any value; Equals needs exact
		// text, Contains a case-insensitive substring of the record value, and NotNull a non-blank
		// record value. For example, data pre matches Prepaid-X under Contains.
		String matcher = getMatcher(arr, nodeOperatorsArr);
		for (int i = startIndex; i < node.nodes.size(); i++) {
			Node childNode = node.nodes.get(i);
			switch (operator) {
			case Equals:
				if ((childNode.data != null)
						&& ((childNode.data.equals("")) || (childNode.data
								.equals(matcher)))) {
					this.stack.push(new NodeChildIndexWrapper(node, i));
					return childNode;
				}
				continue;
			case Contains:
				if ((childNode.data != null)
						&& ((childNode.data.equals("")) || (matcher
								.toLowerCase().contains(childNode.data
								.toLowerCase())))) {
					this.stack.push(new NodeChildIndexWrapper(node, i));
					return childNode;
				}
				continue;
			case NotNull:
				if ((childNode.data != null)
						&& (childNode.data.trim().equals("") || ((matcher != null) && (!matcher
								.trim().equals(""))))) {
					this.stack.push(new NodeChildIndexWrapper(node, i));
					return childNode;
				}
				continue;
			}
		}
		if (!this.stack.isEmpty()) {
			NodeChildIndexWrapper childIndexWrapper = this.stack.pop();
			this.index -= 1;
			return getMatchingChild(
					childIndexWrapper.node,
					arr,
					nodeOperatorsArr[childIndexWrapper.node.depth].operator,
					childIndexWrapper.traversedChildIndex + 1,
					nodeOperatorsArr);
		}
		this.stack.clear();
		// Reached only when every path has been tried; the public getValue turns this into null.
		throw new IllegalArgumentException("invalid request");
	}

	protected void insert2(final String string) {
		String[] arr = new String[this.nodeOperatorsForContains.length + 1];
		String[] colonArr = this.colonPattern.split(string);
		String[] equalsArr = this.commaPattern.split(colonArr[0]);
		String[] containsArr = this.commaPattern.split(colonArr[1]);
		String[] notNullArr = colonArr[2].trim().equals("") ? new String[0]
				: this.commaPattern.split(colonArr[2]);

		// The counters give the offsets into containsArr and notNullArr. With header 3,5:7: and
		// line a,b:x::S, arr becomes a, b, x, S; missing values stay empty and so match anything.
		int lastIndexOfEqual = 0, lastIndexOfContains = 0;
		for (int i = 0; i < this.nodeOperatorsForContains.length; i++) {
			arr[i] = "";
			if (this.nodeOperatorsForContains[i].operator == Operator.Equals) {
				if (equalsArr.length > i) {
					arr[i] = equalsArr[i];
				}
				lastIndexOfEqual++;
				lastIndexOfContains++;
			} else if (this.nodeOperatorsForContains[i].operator == Operator.Contains) {
				if (containsArr.length + lastIndexOfEqual > i) {
					arr[i] = containsArr[i - lastIndexOfEqual];
				}
				lastIndexOfContains++;
			} else if (this.nodeOperatorsForContains[i].operator == Operator.NotNull) {
				if (notNullArr.length + lastIndexOfContains > i) {
					arr[i] = notNullArr[i - lastIndexOfContains];
				}
			}

		}

		arr[this.nodeOperatorsForContains.length] = colonArr[3];

		List<Set<String>> list = new ArrayList<Set<String>>();
		// Slash-separated alternatives become sets, and the cartesian product turns a/c, b, x into
		// paths a,b,x and c,b,x.
		for (int i = 0; i < arr.length - 1; i++) {
			String[] keyList = this.slashPattern.split(arr[i]);
			list.add(new HashSet<String>(Arrays.asList(keyList)));
		}
		
		Set<List<String>> sets = Sets.cartesianProduct(list);
		for (List<String> list2 : sets) {
			String[] arr0 = new String[list2.size()];
			// A combination that an existing path already matches is skipped, so earlier rules
			// keep priority.
			if (contains(list2.toArray(arr0))) {
				continue;
			}
			Node temp = this.root;
			for (int i = 0; i < this.nodeOperatorsForContains.length; i++) {
				temp = add(temp, list2.get(i));
			}
			temp.value = arr[arr.length - 1];
		}
	}

	/**
	 * Reuses a child with the same data so rules share prefixes; each new node is one level deeper
	 * than its parent.
	 */
	private Node add(final Node temp, final String string) {
		if (temp.nodes == null) {
			temp.nodes = new ArrayList<Node>(2);
		} else {
			for (Node node : temp.nodes) {
				if (node.data.equals(string)) {
					return node;
				}
			}
		}
		Node newNode = new Node(string, temp.depth + 1);
		temp.nodes.add(newNode);
		return newNode;
	}

}
