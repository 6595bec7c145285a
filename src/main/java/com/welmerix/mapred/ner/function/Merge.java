/*
 * Function listing ListString and ListLong, so each measure using it gets one slot of each.
 */
package com.welmerix.mapred.ner.function;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.function.Function;

public class Merge extends Function {

	Merge() {
		typeList.add(DataType.ListString);
		typeList.add(DataType.ListLong);
	}
}
