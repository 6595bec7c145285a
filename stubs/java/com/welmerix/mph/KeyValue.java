// Stand-in for the maker's minimal perfect hash library, which no registry serves: one key and its
// value.
package com.welmerix.mph;

public class KeyValue {

	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
