/*
 * Defines the fixed set of dimensions for one cube and gives each one a slot in a DimensionSet.
 * Every constant stores one long value. A static pass numbers the constants for each data type in
 * declaration order, and newDimensionSet builds an empty set sized by those counts and tagged with
 * the cube's id. After that, each constant's getLong and setLong reach only its own slot. Slots
 * follow constant order, so a constant appended at the end leaves every existing slot where it
 * was.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgCPIntRptCubeDimension implements DimensionInterface{
	//DO NOT REMOVE ANY dimension, ONLY ADD NEW DIMENSIONS
	EgressNeighborEntityId(DataType.ListLong), IngressProspectEntityId(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	IngressNeighborEntityId(DataType.ListLong),
	EgressRuleId(DataType.ListLong), EgressRouter(DataType.ListLong),
	EgressIntf(DataType.ListLong), IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong), FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Number of slots each DataType needs in one DimensionSet, filled once below and read by
	 * newDimensionSet.
	 */
	static
	EnumMap<DataType,Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		
		// Seeding every type with zero means the lookup in the next loop never unboxes a missing
		// entry.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		// This runs after all constants are built, so values() is complete. Each dimension takes
		// the current count as its index and then raises the count. For the twelve ListLong
		// constants here, EgressNeighborEntityId gets 0, Gran gets 10 and IsIpv6 gets 11, and
		// ListLong ends at 12.
		for(CPTEgCPIntRptCubeDimension dimension : values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Base form: a one-entry type list with the default sort order, which the overloads chaining
	 * through it keep.
	 */
	CPTEgCPIntRptCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws a
	 * NullPointerException.
	 */
	CPTEgCPIntRptCubeDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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


	/**
	 * Filled by the static block with only this constant's type. It exists before that block runs
	 * because field initializers run while each constant is constructed.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * The id comes from CubeName, and Collection.init receives the per-type slot counts computed
	 * above.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgCPIntRptCube.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	
	/**
	 * Reads the long list at the index this constant was given in the static block.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	/**
	 * Boxed overload that writes the same slot as the primitive one.
	 */
	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	
	

}
