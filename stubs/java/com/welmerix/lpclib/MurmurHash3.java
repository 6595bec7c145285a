// Stand-in for the maker's LPC library, which no registry serves: its MurmurHash3 hasher. The
// callers only construct one and never call it, so it has no members; commons-codec's
// org.apache.commons.codec.digest.MurmurHash3 (on the classpath through hadoop) is the served
// hash to hand on to if a caller ever needs one.
package com.welmerix.lpclib;

public class MurmurHash3 {
}
