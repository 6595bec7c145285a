// Stand-in for the maker's heavy-hitter library, which no registry serves: one heavy hitter.
package com.welmerix.hhlib;

/**
 * A heavy hitter x with its estimated count y.
 */
public class Tuple<T> {

	public T x;
	public long y;

	public Tuple(T x, long y) {
		this.x = x;
		this.y = y;
	}
}
