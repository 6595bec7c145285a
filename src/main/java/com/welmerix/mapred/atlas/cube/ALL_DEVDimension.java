/*
 * Lists the ALL_DEV cube's dimensions, DC and DEVICE, each holding one ListLong value, and assigns
 * every constant a slot in a DimensionSet. The static initializer counts the constants per data
 * type in declaration order, giving DC index 0 and DEVICE index 1, with a ListLong total of 2.
 * newDimensionSet passes these totals to Collection.init and sets the ALL_DEV cube id. getLong and
 * setLong use the constant's index to reach its slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_DEVDimension implements DimensionInterface {
DC(DataType.ListLong), DEVICE(DataType.ListLong);
;
/**
 * Both constants use this constructor, so each has a single data type and SortOrder.DEFAULT.
 */
ALL_DEVDimension(DataType datatype) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = SortOrder.DEFAULT;
}

ALL_DEVDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

/**
 * The Boolean version is unboxed into a boolean field, so a null argument throws
 * NullPointerException.
 */
ALL_DEVDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

ALL_DEVDimension(DataType datatype, SortOrder sortorder) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = sortorder;;
}

/**
 * This constructor skips delegation, so sortorder stays null for constants built with it.
 */
ALL_DEVDimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

ALL_DEVDimension(DataType datatype, SortOrder sortorder, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

 ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

 ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

public ArrayList<DataType> getDataTypes() {
	return datatypes;
}

public SortOrder getSortOrder() {
	return sortorder;
}

public String getNameIdSource() {
	return nameIdSource;
}

public boolean isVersion() {
	return this.version;
}

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
static EnumMap<DataType, Integer> typeLengthMap;
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
static {
	// Runs once the constants exist, so their typeIndexMap fields can be filled. Each DataType
	// starts at zero, so unused types still appear in the totals with count 0.
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	for(ALL_DEVDimension dimension: ALL_DEVDimension.values()) {
		for (DataType d : dimension.getDataTypes()) {
			// The current count is taken as this dimension's index before it is bumped, so the
			// indexes run 0, 1 in declaration order.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			dimension.typeIndexMap.put(d, i); 
		}
	}
}

public EnumMap<DataType, Integer> getDataTypeIndexMap(){
	return this.typeIndexMap;
}

public Integer getIndex(DataType d) {
	return this.typeIndexMap.get(d);
}

public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.ALL_DEV.getId();
	Collection.init(d, typeLengthMap);
	return d;
}

public Long getLong(DimensionSet c) {
	return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
}

public void setLong(DimensionSet c, long data) {
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}

public void setLong(DimensionSet c, Long data) {
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}
}
