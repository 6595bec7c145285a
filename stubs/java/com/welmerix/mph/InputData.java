// Stand-in for the maker's minimal perfect hash library, which no registry serves: the source of
// key/value pairs a minimal perfect hash is built from.
package com.welmerix.mph;

public interface InputData {

	/**
	 * Puts the next pair in keyValue[0] and keyValue[1], or sets keyValue[0] to null when there is
	 * none left.
	 */
	void next(String[] keyValue);

	/**
	 * Number of pairs.
	 */
	int size();

	/**
	 * Number of distinct values.
	 */
	int uniqueValues();

	/**
	 * Starts the pairs again from the first.
	 */
	void reset();

	void insert(String key, String value);
}
