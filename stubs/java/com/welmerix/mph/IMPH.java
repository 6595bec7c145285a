// Stand-in for the maker's minimal perfect hash library, which no registry serves: a static map
// from string keys to string values held in a minimal perfect hash.
package com.welmerix.mph;

public interface IMPH {

	/**
	 * Builds the hash from the input data.
	 */
	void compress();

	/**
	 * The built hash, as one line of hex.
	 */
	String toHexString();

	/**
	 * Loads a hash written by toHexString.
	 */
	void fromHexString(String hex);

	/**
	 * The value of key, or null when key was not among the input keys.
	 */
	String lookUp(String key);
}
