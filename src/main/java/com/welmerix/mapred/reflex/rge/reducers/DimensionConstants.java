/*
 * Keys of the dimension EnumMap that PePeCosReducer hands each measure function.
 */
package com.welmerix.mapred.reflex.rge.reducers;

public enum DimensionConstants {
	PE_SRC, 
	PE_DEST, 
	TOS
}
