/*
 * Describes the four dimensions of the APN_TT_APP cube, each holding one Long value, and assigns
 * each a slot in a DimensionSet's long list. When the enum loads, a static block counts dimensions
 * per DataType and records each dimension's position within its type. newDimensionSet hands those
 * counts to Collection.init and tags the set with the cube id. getLong and setLong then use the
 * recorded position.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_TT_APPDimension implements DimensionInterface {

DC(DataType.ListLong),
APN(DataType.ListLong),
TT_APP_CAT(DataType.ListLong),
TT_APP(DataType.ListLong);

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;


/**
 * This is the only constructor the constants use. It fixes the sort order to DEFAULT and leaves
 * nameIdSource null and version false.
 */
private APN_TT_APPDimension(DataType datatype)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	sortorder = SortOrder.DEFAULT;
}

private APN_TT_APPDimension(DataType datatype, String nameIdSource)
{
	this(datatype);
	this.nameIdSource = nameIdSource;
}

private APN_TT_APPDimension(DataType datatype, Boolean version)
{
	this(datatype);
	this.version = version;
}

private APN_TT_APPDimension(DataType datatype, SortOrder sortorder)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

private APN_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

private APN_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version)
{
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

private APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
{
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

private APN_TT_APPDimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version)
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

EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

static EnumMap<DataType, Integer> typeLengthMap;

static
{
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
			
	// Constants are walked in declaration order, so DC, APN, TT_APP_CAT and TT_APP take ListLong
	// slots 0 to 3. The ListLong count ends at 4 and every other type at 0.
	for(APN_TT_APPDimension dimension :  values())
	{
		for(DataType d: dimension.getDataTypes())
		{
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			dimension.typeIndexMap.put(d, i);
		}
	}
}

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return typeIndexMap;
}

public Integer getIndex(DataType d)
{
	return typeIndexMap.get(d);
}


/**
 * Every set built here gets the same static counts, so its layout matches the slot positions the
 * getters and setters expect.
 */
public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.APN_TT_APP.getId();
	Collection.init(d, typeLengthMap);
	return d;
}

/**
 * This works for every constant here, since all are ListLong; a value written with setLong is read
 * back from the same slot.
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
}
