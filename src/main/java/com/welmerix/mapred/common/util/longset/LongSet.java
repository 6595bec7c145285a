package com.welmerix.mapred.common.util.longset;

import java.util.Arrays;

/**
 * A set of longs held in one primitive array of fixed capacity, for large look-up lists such as
 * MDN include lists: elements are appended in order and found by binary search, so a list added
 * in ascending order needs no further work. Elements added out of order are sorted once, on the
 * first search after them.
 */
public class LongSet {

	/**
	 * Thrown by addElement when the set already holds as many elements as its capacity.
	 */
	public static class LongSetException extends Exception {

		private static final long serialVersionUID = 1L;

		public LongSetException(String message) {
			super(message);
		}
	}

	private final long[] elements;

	private int size;

	/**
	 * Whether elements[0..size) is in ascending order.
	 */
	private boolean sorted = true;

	/**
	 * capacity is the most elements the set can hold.
	 */
	public LongSet(int capacity) {
		// A negative capacity throws NegativeArraySizeException; with 0, every add throws
		// LongSetException.
		elements = new long[capacity];
	}

	/**
	 * Appends value; a value already present is kept twice, which does not change search.
	 */
	public void addElement(long value) throws LongSetException {
		if (size == elements.length) {
			throw new LongSetException("LongSet capacity exceeded: " + elements.length);
		}
		// Only a smaller value marks the set unsorted; an equal one keeps it sorted.
		if (size > 0 && value < elements[size - 1]) {
			sorted = false;
		}
		elements[size++] = value;
	}

	/**
	 * True if value has been added.
	 */
	public boolean search(long value) {
		if (!sorted) {
			// Sorts once per run of unordered adds; later adds not below the largest element keep
			// it sorted.
			sort();
		}
		// binarySearch needs elements[0..size) in ascending order; with duplicates, any matching
		// index counts.
		return Arrays.binarySearch(elements, 0, size, value) >= 0;
	}

	/**
	 * True if the elements are in ascending order: they were added in that order, or a search has
	 * sorted them since.
	 */
	public boolean isSorted() {
		return sorted;
	}

	private void sort() {
		Arrays.sort(elements, 0, size);
		sorted = true;
	}
}
