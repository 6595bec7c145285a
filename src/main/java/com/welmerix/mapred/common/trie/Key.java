/*
 * Declares abstract key behaviour: reading from a DataInputStream, hashing and equality for map
 * use, a text form, and getInstace.
 */
package com.welmerix.mapred.common.trie;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Key {
	public abstract void		deserialize(DataInputStream in) throws IOException;
	public abstract int	hashCode();
	public abstract boolean	equals(Object key);
	public abstract String	toString();
	public abstract Key getInstace();
}
