/*
 * Lists the ALL_APP cube's dimensions, each holding one ListLong value, and maps every constant to
 * a slot in a shared DimensionSet. The static initializer numbers the constants per data type in
 * declaration order and totals each type's count. newDimensionSet passes those totals to
 * Collection.init and tags the set with the cube id. getLong and setLong then reach a constant's
 * slot through its index map. For example, DC, APP_CATEGORY and APP get ListLong indexes 0, 1 and
 * 2, and the ListLong total is 3.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_APPDimension implements DimensionInterface {
DC(DataType.ListLong), APP_CATEGORY(DataType.ListLong), APP(DataType.ListLong)
;
/**
 * Every constant here uses this constructor, so each dimension carries exactly one data type and
 * the default sort order.
 */
ALL_APPDimension(DataType datatype) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = SortOrder.DEFAULT;
}

ALL_APPDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

/**
 * The Boolean argument is unboxed into the primitive field, so passing null throws
 * NullPointerException.
 */
ALL_APPDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

ALL_APPDimension(DataType datatype, SortOrder sortorder) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = sortorder;;
}

/**
 * This constructor does not delegate, so sortorder is left null for a constant built with it.
 */
ALL_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

ALL_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	this.datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

 ALL_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

 ALL_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	// Runs after all constants are constructed, so values() and each constant's typeIndexMap are
	// ready. Every DataType is first set to 0, so types that no dimension uses still get an
	// explicit zero count.
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	for(ALL_APPDimension dimension: ALL_APPDimension.values()) {
		for (DataType d : dimension.getDataTypes()) {
			// The count before the increment becomes this constant's index, which gives zero-based
			// slots in declaration order.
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
	d.id = CubeName.ALL_APP.getId();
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
