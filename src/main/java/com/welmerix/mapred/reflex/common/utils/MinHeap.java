package com.welmerix.mapred.reflex.common.utils;

import java.util.PriorityQueue;

/**
 * Min-heap of comparable elements; the reducers keep their top N in one by removing the minimum
 * once it is full.
 */
public class MinHeap<E extends Comparable<E>> {

	/**
	 * Natural ordering puts the minimum at the head; equal elements leave in no defined order.
	 * There is no size limit; keeping N is up to the caller.
	 */
	private PriorityQueue<E> heap = new PriorityQueue<E>();

	public void add(E e) {
		heap.add(e);
	}

	/**
	 * Removes and returns the smallest element, or null when empty.
	 */
	public E remove() {
		return heap.poll();
	}

	/**
	 * The smallest element, left in place; null when empty.
	 */
	public E min() {
		return heap.peek();
	}

	public int getCurrSize() {
		return heap.size();
	}

	public boolean isEmpty() {
		return heap.isEmpty();
	}
}
