/*
 * Lists the seven dimensions of the SrcApp cube, each holding one long value, and maps each to a
 * fixed index in a DimensionSet. A static block numbers the dimensions per data type in
 * declaration order and counts the slots per type. newDimensionSet sizes a fresh set from those
 * counts and tags it with the SrcApp cube id, and getLong and setLong then use the dimension's own
 * index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SrcAppDimension implements DimensionInterface {
	IngressAS(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	AppID(DataType.ListLong);
/**
 * Each constructor puts exactly one type here, so each dimension takes one slot.
 */
ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
/**
 * Used by all seven constants: sort order DEFAULT, nameIdSource null and version false.
 */
SrcAppDimension(DataType datatype){
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	sortorder = SortOrder.DEFAULT;
}
SrcAppDimension(DataType datatype, String nameIdSource){
	this(datatype);
	this.nameIdSource = nameIdSource;
}
SrcAppDimension(DataType datatype, Boolean version){
	this(datatype);
	this.version = version;
}
SrcAppDimension(DataType datatype, SortOrder sortorder){
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}
SrcAppDimension(DataType datatype, String nameIdSource, Boolean version){
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}
SrcAppDimension(DataType datatype, SortOrder sortorder, Boolean version){
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}
SrcAppDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
	this(datatype,sortorder);
	this.nameIdSource = nameIdSource;
}
SrcAppDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
	this(datatype,sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}
@Override
public ArrayList<DataType> getDataTypes() {
	return datatypes;
}
@Override
public SortOrder getSortOrder() {
	return sortorder;
}
@Override
public String getNameIdSource() {
	return nameIdSource;
}
@Override
public boolean isVersion() {
	return version;
}
static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
/**
 * Instance field, so each constant gets its own map, filled by the static block.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	// Give each dimension a slot per data type and count the slots per type
	static{
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(SrcAppDimension dimension : SrcAppDimension.values()){
			for(DataType d:dimension.getDataTypes()){
				// All seven dimensions use ListLong, so they receive indices 0 to 6 in declaration
				// order and the ListLong count ends at 7; reordering the constants moves their
				// slots.
				int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i+1);
					dimension.typeIndexMap.put(d, i);
			}
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SrcApp.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	@Override
	public Long getLong(DimensionSet c) {
		// Every dimension here has a ListLong index, so the lookup always finds one.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
}
