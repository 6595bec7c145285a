/*
 * Declares the dimensions of the CPTInIFASPath cube as enum constants and places each one at a
 * fixed slot in a DimensionSet's long list. Each constant holds exactly one data type, ListLong.
 * The static block runs once, after all constants exist, and numbers the slots in declaration
 * order while counting them per type. newDimensionSet builds a set tagged with this cube's id from
 * those counts, and getLong/setLong read and write a dimension's value at its slot. Because slots
 * follow declaration order, inserting or reordering constants shifts every later slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIFASPathDimension implements DimensionInterface{

 IngressRTR(DataType.ListLong),
 IncomingIF(DataType.ListLong),
 IngressConnectingEntityId(DataType.ListLong),
 IngressASPathEntityType(DataType.ListLong),
 IsIpv6(DataType.ListLong),
 /**
  * Only sortedBytes asks for descending order; every other constant gets DEFAULT from the
  * one-argument constructor.
  */
 sortedBytes(DataType.ListLong , SortOrder.DESC),

 SrcFinalAS(DataType.ListLong),
 Src2HopAS(DataType.ListLong),
 IngressAS(DataType.ListLong),
 EgressAS(DataType.ListLong),
 Dst2HopAS(DataType.ListLong),
 DstFinalAS(DataType.ListLong),

 FlowDirection(DataType.ListLong),
 Gran(DataType.ListLong),
 ;

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
/**
 * Every constructor either chains to this one or repeats its list setup, so each constant lists
 * exactly one data type.
 */
private CPTInIFASPathDimension(DataType datatype) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	sortorder = SortOrder.DEFAULT;
}

private CPTInIFASPathDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

private CPTInIFASPathDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

private CPTInIFASPathDimension(DataType datatype, SortOrder sortorder) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

private CPTInIFASPathDimension(DataType datatype, String nameIdSource, Boolean version) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

private CPTInIFASPathDimension(DataType datatype, SortOrder sortorder, Boolean version) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

private CPTInIFASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

private CPTInIFASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

public ArrayList<DataType> getDataTypes(){
	return datatypes;
}

public SortOrder getSortOrder(){
	return sortorder;
}

public String getNameIdSource() {
	return nameIdSource;
}

public boolean isVersion() {
	return version;
}

/**
 * Filled by the static block. Every constant uses one ListLong slot, so its slot equals its
 * ordinal: IncomingIF gets 1 and Gran gets 13.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * After the static block, this holds 14 for ListLong and 0 for every other type.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
// Give each dimension its slot in the per-type value lists and count the slots per type
static {
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	
	// values() runs in declaration order, so the counter hands out 0, 1, 2 and so on, and the
	// final count stays in typeLengthMap.
	for(CPTInIFASPathDimension dimension: CPTInIFASPathDimension.values()) {
		for(DataType d : dimension.getDataTypes()) {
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

@Override
public Integer getIndex(DataType d) {
	return typeIndexMap.get(d);
} 

public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
    d.id = CubeName.CPTInIFASPath.getId();
	// Passes the per-type slot counts from the static block, which class initialization has
	// already run before any static method call.
	com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
	return d;
}

public Long getLong(DimensionSet c) {
	// Reads this constant's ListLong slot; for example, sortedBytes reads index 5 of lLong.
	return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
}

/**
 * Writes at the slot numbered by the static block, so the set should come from newDimensionSet to
 * share this layout.
 */
public void setLong(DimensionSet c, long data) {
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}

/**
 * Same slot as the primitive overload; this one takes the boxed value as given.
 */
public void setLong(DimensionSet c, Long data) {
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}
}
