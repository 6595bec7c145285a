/*
 * Declares the dimensions of the CPTInIFBCBPInt cube and places each one at a fixed slot in a
 * DimensionSet's long list. Each constant holds one ListLong type with the default sort order. The
 * static block runs once, after all constants exist, and numbers the slots in declaration order
 * while counting them per type. newDimensionSet builds a set tagged with this cube's id from those
 * counts, and getLong/setLong read and write a dimension's value at its slot. Reordering or
 * inserting constants shifts every later slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIFBCBPIntDimension implements DimensionInterface{

 FlowDirection(DataType.ListLong),
 IsIpv6(DataType.ListLong),
 IncomingIF(DataType.ListLong),
 IngressRTR(DataType.ListLong),
 IsCPData(DataType.ListLong),
 IngressConnectingEntityId(DataType.ListLong),
 EgressConnectingEntityId(DataType.ListLong),
 EgressEntityType(DataType.ListLong),
 EgressProspectEntityId(DataType.ListLong),
 /**
  * Gran is the last of ten constants, so it takes ListLong slot 9.
  */
 Gran(DataType.ListLong),
 ;

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
/**
 * The other constructors chain to this one or repeat its list setup, so each constant lists
 * exactly one data type.
 */
private CPTInIFBCBPIntDimension(DataType datatype) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	sortorder = SortOrder.DEFAULT;
}

private CPTInIFBCBPIntDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

private CPTInIFBCBPIntDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

private CPTInIFBCBPIntDimension(DataType datatype, SortOrder sortorder) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
}

private CPTInIFBCBPIntDimension(DataType datatype, String nameIdSource, Boolean version) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

private CPTInIFBCBPIntDimension(DataType datatype, SortOrder sortorder, Boolean version) {
	datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	this.sortorder = sortorder;
	this.version = version;
}

private CPTInIFBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

private CPTInIFBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
 * Set by the static block: every constant uses one ListLong slot, so IncomingIF gets 2 and
 * IsCPData gets 4.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * After the static block, this holds 10 for ListLong and 0 for every other type.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
// Give each dimension its slot in the per-type value lists and count the slots per type
static {
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	
	// Declaration order gives the counter 0 through 9, and the final count stays in typeLengthMap.
	for(CPTInIFBCBPIntDimension dimension: CPTInIFBCBPIntDimension.values()) {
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
    d.id = CubeName.CPTInIFBCBPInt.getId();
	// Passes the per-type counts from the static block, which has run before any static method
	// call.
	com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
	return d;
}

public Long getLong(DimensionSet c) {
	// Reads index 2 of lLong for IncomingIF, for example.
	return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
}

public void setLong(DimensionSet c, long data) {
	// The set should come from newDimensionSet so its layout matches these slots.
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}

/**
 * Same slot as the primitive overload; this one takes the boxed value as given.
 */
public void setLong(DimensionSet c, Long data) {
	c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
}
}
