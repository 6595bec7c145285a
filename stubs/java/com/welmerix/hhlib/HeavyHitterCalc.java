// Stand-in for the maker's heavy-hitter library, which no registry serves: a heavy-hitter summary
// that mappers fill and serialize and reducers read back and union.
package com.welmerix.hhlib;

import java.nio.ByteBuffer;
import java.util.List;

public interface HeavyHitterCalc<T> {

	/**
	 * Counts key count more times.
	 */
	void insert(T key, long count);

	/**
	 * Folds another summary of the same kind into this one.
	 */
	void union(HeavyHitterCalc<T> other);

	/**
	 * The top heavy hitters, largest estimated count first.
	 */
	List<Tuple<T>> getHeavyHitters();

	/**
	 * Sum of all counts inserted, including those of unioned summaries.
	 */
	long getTotalSum();

	/**
	 * The summary in a buffer that wraps an array of exactly its bytes.
	 */
	ByteBuffer serialize();
}
