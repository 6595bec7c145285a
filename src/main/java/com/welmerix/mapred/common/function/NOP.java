/*
 * Overrides no method; its constructor registers every DataType value in typeList.
 */
package com.welmerix.mapred.common.function;

import com.welmerix.mapred.common.collection.DataType;

/**
 * No operation
 */
public class NOP extends Function {

	NOP() {
		for(DataType d : DataType.values()) {
			typeList.add(d);
		}
	}
}
