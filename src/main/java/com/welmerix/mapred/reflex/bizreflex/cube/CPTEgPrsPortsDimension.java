/*
 * Describes the five dimensions of the CPTEgPrsPorts cube, all stored as ListLong values. In a
 * static block, the constants are numbered per data type in declaration order, and the number of
 * slots each type needs is tallied. newDimensionSet builds a DimensionSet tagged with the
 * CPTEgPrsPorts cube id and sized from that tally through Collection.init. The get and set methods
 * reach each constant's slot in the set's lLong list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrsPortsDimension implements DimensionInterface {
	/**
	 * Slot numbers follow this order: EgressProspectEntityId is ListLong index 0, AppID 1,
	 * EgressProspectRuleId 2, FlowDirection 3 and IsIpv6 4.
	 */
	EgressProspectEntityId(DataType.ListLong),
	AppID(DataType.ListLong),
	EgressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	/**
	 * Since every constant is built with only a DataType, nameIdSource is null and version is
	 * false for all five.
	 */
	String nameIdSource;
	boolean version;

	CPTEgPrsPortsDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	CPTEgPrsPortsDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	CPTEgPrsPortsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;	
	}
	CPTEgPrsPortsDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	CPTEgPrsPortsDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;	
	}
	CPTEgPrsPortsDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;		
	}
	CPTEgPrsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	CPTEgPrsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Initialized during each constant's construction, ahead of the static block, so the block can
	 * write into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Starting each type at zero lets the loop unbox the current count without a null check.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(CPTEgPrsPortsDimension dimension: CPTEgPrsPortsDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				// The count before incrementing is this dimension's index. When the loop ends,
				// ListLong totals 5 and all other types 0.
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
		d.id = CubeName.CPTEgPrsPorts.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	

	// get methods


	public Long getLong(DimensionSet c){
		// Uses this constant's ListLong index, so AppID reads lLong element 1.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	// set methods


	public void setLong(DimensionSet c,  long data){
		// Both setLong overloads store to the slot getLong reads; the primitive form is boxed on
		// the way.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
