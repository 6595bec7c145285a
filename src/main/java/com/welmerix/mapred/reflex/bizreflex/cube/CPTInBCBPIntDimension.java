/*
 * Describes the twelve dimensions of the CPTInBCBPInt cube, each holding one long value, and gives
 * each dimension a fixed slot in a DimensionSet. A static block numbers the constants per data
 * type in declaration order and counts how many slots each type needs. newDimensionSet sizes a set
 * from those counts and tags it with this cube's id, and the getLong and setLong methods read and
 * write the dimension's slot. Adding, removing or reordering constants moves the slots of the
 * constants after the change.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInBCBPIntDimension implements DimensionInterface{

	IngressNeighborEntityId(DataType.ListLong),
EgressProspectEntityId(DataType.ListLong),
IsCPData(DataType.ListLong),
EgressEntityType(DataType.ListLong),
EgressNeighborEntityId(DataType.ListLong),
IngressRuleId(DataType.ListLong),
IngressIP(DataType.ListLong),
IngressRTR(DataType.ListLong),
IncomingIF(DataType.ListLong),
FlowDirection(DataType.ListLong),
Gran(DataType.ListLong),
IsIpv6(DataType.ListLong),
/**
 * All twelve constants are ListLong with the default order, so after the static block ListLong
 * needs 12 slots.
 */
;

CPTInBCBPIntDimension(DataType datatype){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
}

CPTInBCBPIntDimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
}

/**
 * A null Boolean argument throws NullPointerException when it is unboxed into the primitive
 * version field.
 */
CPTInBCBPIntDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
}

/**
 * Sets the order directly instead of chaining to the one-argument constructor, which would assign
 * DEFAULT first.
 */
CPTInBCBPIntDimension(DataType datatype, SortOrder sortorder){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder =  sortorder;
}

CPTInBCBPIntDimension(DataType datatype, String nameIdSource, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.nameIdSource =  nameIdSource;
    this.version =  version;
}

CPTInBCBPIntDimension(DataType datatype, SortOrder sortorder,Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder =  sortorder;
    this.version = version;
}

CPTInBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
    this(datatype,sortorder);
    this.nameIdSource = nameIdSource;
}

CPTInBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version){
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
boolean version;
/**
 * Indices are assigned in the static block because the constructors run before the static
 * typeLengthMap below is created.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);

	static  {

		// Every type starts at zero, so the loop below can read and increment a count for any
		// type.
		for(DataType d : DataType.values()) {

			typeLengthMap.put(d, 0);
		}

		// In declaration order, IngressNeighborEntityId gets index 0, IngressRuleId gets 5 and
		// IsIpv6 gets 11.
		for(CPTInBCBPIntDimension dimension : CPTInBCBPIntDimension.values()) {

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

		// The id comes from CubeName.CPTInBCBPInt, so sets made here carry a different id from
		// those built by the ASPath dimensions.
		d.id = CubeName.CPTInBCBPInt.getId();

		// The counts, 12 for ListLong, decide how many long slots the set holds.
		Collection.init(d,typeLengthMap);

		return d;
	}

	public Long getLong(DimensionSet c) {

		// The index is always found, because every constant here lists ListLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Writes the same slot as the primitive overload; this one lets callers pass a Long as it is.
	 */
	public void setLong(DimensionSet c,Long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}









}
