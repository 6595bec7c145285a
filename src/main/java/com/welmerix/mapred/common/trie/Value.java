/*
 * Abstract trie payload: getInstace makes a fresh instance, deserialize fills it, toString prints
 * it.
 */
package com.welmerix.mapred.common.trie;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Value {
	abstract public void deserialize(DataInputStream in) throws IOException;

	@Override
	abstract public String toString();

	abstract public Value getInstace();
}
