/*
 * List kinds a collection may hold, plus ten accumulator kinds; ListLong and ListString have
 * ordinals 0 and 6, the type bytes DimensionSet's comparator checks.
 */
package com.welmerix.mapred.common.collection;

public enum DataType {
	// list elements
	ListLong, 
	ListListLong,
	ListDouble, 
	ListListDouble,
	ListPCSAByteBuffer,
	ListListPCSAByteBuffer,
	ListString,
	ListCISByteBuffer,
	ListListCISByteBuffer,
	AccumulatorType0, 
	AccumulatorType1, 
	AccumulatorType2,
	AccumulatorType3, 
	AccumulatorType4, 
	AccumulatorType5,
	AccumulatorType6,
	AccumulatorType7,
	AccumulatorType8,
	AccumulatorType9,
}
