/*
 * Describes the five dimensions of the CPTEgPrsInPop cube, each holding one ListLong value. The
 * static block walks the constants in declaration order, gives each one a slot number within its
 * data type, and counts how many slots each type needs. newDimensionSet passes those counts to
 * Collection.init and tags the new set with the cube id. The get and set methods then read or
 * write a constant's own slot in that set's lLong list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrsInPopDimension implements DimensionInterface {
	/**
	 * Declaration order sets the slot: EgressProspectEntityId uses ListLong index 0, IngressIP 1,
	 * EgressProspectRuleId 2, FlowDirection 3 and IsIpv6 4.
	 */
	EgressProspectEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	/**
	 * All five constants use the one-argument constructor, so nameIdSource stays null and version
	 * stays false.
	 */
	String nameIdSource;
	boolean version;

	CPTEgPrsInPopDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	CPTEgPrsInPopDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	CPTEgPrsInPopDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;	
	}
	CPTEgPrsInPopDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	CPTEgPrsInPopDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;	
	}
	CPTEgPrsInPopDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;		
	}
	CPTEgPrsInPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	CPTEgPrsInPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	public SortOrder getSortOrder(){
		return sortorder;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Enum instance fields are initialized while each constant is built, before the static block
	 * below runs, so this map already exists when the block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Seeding every type with zero keeps the unboxing get in the loop from meeting null.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(CPTEgPrsInPopDimension dimension: CPTEgPrsInPopDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				// The old count becomes this dimension's index. After the loop ListLong holds 5
				// and every other type holds 0.
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}	

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgPrsInPop.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	

	// get methods


	public Long getLong(DimensionSet c){
		// Reads the slot found for ListLong, so FlowDirection reads lLong index 3.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	// set methods


	public void setLong(DimensionSet c,  long data){
		// Both overloads write the same slot that getLong reads; this one boxes the primitive
		// first.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
