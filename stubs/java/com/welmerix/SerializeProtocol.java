// Stand-in for the serialiser's protocol choice, which no registry serves: the wire
// protocols this project's code picks between.
package com.welmerix;

public enum SerializeProtocol {
	/** Thrift binary protocol, the default. */
	T_BINARY,
	/** Thrift compact protocol. */
	T_COMPACT
}
