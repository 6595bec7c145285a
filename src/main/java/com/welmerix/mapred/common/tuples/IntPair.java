package com.welmerix.mapred.common.tuples;

/**
 * A mutable pair of ints, such as an inclusive index or time range.
 */
public class IntPair {

	private int first;

	private int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
