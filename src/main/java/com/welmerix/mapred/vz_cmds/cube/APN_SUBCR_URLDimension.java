/*
 * Describes the four dimensions of the APN_SUBCR_URL cube and maps each one to a slot in a
 * DimensionSet's per-type lists, where each dimension holds one value of a single DataType. When
 * the enum loads, a static block counts how many dimensions use each type and gives every
 * dimension its position within that type's list. newDimensionSet passes those counts to
 * Collection.init for a fresh set tagged with the cube id. The get and set methods then read or
 * write a dimension's slot at that position.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_URLDimension implements DimensionInterface {

DC(DataType.ListLong),
APN(DataType.ListLong),
SUBCR(DataType.ListString,"SNT_GENERIC"),
URL_CATEGORY(DataType.ListLong);

/**
 * Every constructor puts exactly one type in this list, and the static block walks it to hand out
 * slots.
 */
ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;


private APN_SUBCR_URLDimension(DataType datatype)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	sortorder = SortOrder.DEFAULT;
}

private APN_SUBCR_URLDimension(DataType datatype, String nameIdSource)
{
	this(datatype);
	this.nameIdSource = nameIdSource;
}

private APN_SUBCR_URLDimension(DataType datatype, Boolean version)
{
	this(datatype);
	this.version = version;
}

private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

private APN_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
{
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version)
{
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

public ArrayList<DataType> getDataTypes()
{
	return datatypes;
}

public SortOrder getSortOrder()
{
	return sortorder;
}

public String getNameIdSource() {
	return nameIdSource;
}

public boolean isVersion() {
	return version;
}

/**
 * Instance field initializers run before every constructor body, so this map already exists when
 * the static block fills it. Here it ends with one entry per constant: DC to ListLong 0, APN to
 * ListLong 1, SUBCR to ListString 0, URL_CATEGORY to ListLong 2.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

static EnumMap<DataType, Integer> typeLengthMap;

static
{
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
			
	// Java creates all enum constants before this block runs, so values() is complete. Walking
	// them in declaration order leaves the counts at ListLong 3, ListString 1 and every other type
	// 0.
	for(APN_SUBCR_URLDimension dimension :  values())
	{
		for(DataType d: dimension.getDataTypes())
		{
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			dimension.typeIndexMap.put(d, i);
		}
	}
}

/**
 * Returns the live map rather than a copy, so changing it shifts where later get and set calls
 * land.
 */
public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return typeIndexMap;
}

public Integer getIndex(DataType d)
{
	return typeIndexMap.get(d);
}


public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.APN_SUBCR_URL.getId();
	Collection.init(d, typeLengthMap);
	return d;
}

/**
 * Only meaningful for the ListLong dimensions; SUBCR has no ListLong entry, so use getString for
 * it.
 */
public Long getLong(DimensionSet c) {
	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}

public void setLong(DimensionSet c, long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

public void setLong(DimensionSet c, Long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

public String getString(DimensionSet c) {
	return c.lString.get(typeIndexMap.get(DataType.ListString));
}

public void setString(DimensionSet c, String data) {
	c.lString.set(typeIndexMap.get(DataType.ListString), data);
}
}
