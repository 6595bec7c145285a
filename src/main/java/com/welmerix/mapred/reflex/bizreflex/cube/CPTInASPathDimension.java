/*
 * Describes the sixteen dimensions of the CPTInASPath cube, each holding one long value, and maps
 * every dimension to a fixed slot in a DimensionSet. The static block runs once, after all
 * constants exist. It numbers the constants per data type in declaration order and counts how many
 * slots each type needs. newDimensionSet sizes a fresh set from those counts and stamps it with
 * the cube id, and getLong and setLong then address this dimension's slot in it. Reordering or
 * inserting constants shifts the slot of every later one.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInASPathDimension implements DimensionInterface{

	IngressAsPathEntityId(DataType.ListLong),
	IngressAsPathEntityType(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * This is the only dimension given a non-default order, descending; every other constant gets
	 * SortOrder.DEFAULT from the one-argument constructor.
	 */
	sortedBytes(DataType.ListLong,SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
Gran(DataType.ListLong),;

CPTInASPathDimension(DataType datatype){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
}

CPTInASPathDimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
}

/**
 * Passing a null Boolean here throws NullPointerException when it is unboxed into the primitive
 * field.
 */
CPTInASPathDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
}

CPTInASPathDimension(DataType datatype, SortOrder sortorder){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder =  sortorder;
}

CPTInASPathDimension(DataType datatype, String nameIdSource, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.nameIdSource =  nameIdSource;
    this.version =  version;
}

CPTInASPathDimension(DataType datatype, SortOrder sortorder,Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder =  sortorder;
    this.version = version;
}

CPTInASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
    this(datatype,sortorder);
    this.nameIdSource = nameIdSource;
}

CPTInASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version){
    this(datatype,sortorder);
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
    return version;
}

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
/**
 * Primitive, so it reads false for every constant built without a version argument.
 */
boolean version;
/**
 * Filled by the static block rather than the constructors: enum constants are created before the
 * static fields declared after them, so typeLengthMap is still null while the constructors run.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);

	static  {

		// Zeroing every type first lets the loop below read a count for any type without a null
		// check.
		for(DataType d : DataType.values()) {

			typeLengthMap.put(d, 0);
		}

		// values() follows declaration order, so IngressAsPathEntityId gets ListLong index 0,
		// sortedBytes gets 3 and Gran gets 15, which leaves the ListLong count at 16.
		for(CPTInASPathDimension dimension : CPTInASPathDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				//adding index based on total number of values present
				int i = typeLengthMap.get(d);
				//adding total number of values pesent
				typeLengthMap.put(d, i+1);
				//adding index based on total number of values
				dimension.typeIndexMap.put(d, i);
			}
		}

	}


	public EnumMap<DataType,Integer> getDataTypeIndexMap() {

		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {

		return typeIndexMap.get(d);		
	}

	public static DimensionSet newDimensionSet() {

		DimensionSet d =  new DimensionSet();

		d.id = CubeName.CPTInASPath.getId();

		// Collection.init receives the per-type counts, here 16 for ListLong, so that every
		// dimension's index has a slot in the new set.
		Collection.init(d,typeLengthMap);

		return d;
	}

	public Long getLong(DimensionSet c) {

		// Every constant here lists ListLong, so the lookup always finds an index; the value read
		// is whatever was last set for this dimension in c.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload for callers holding a Long; it writes the same slot as the primitive version.
	 */
	public void setLong(DimensionSet c,Long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}









}
