/*
 * Declares the dimensions of the TopInteractions_tmp cube as six constants that each hold one
 * ListLong value, and gives each a fixed slot in a shared DimensionSet. The static block walks the
 * constants in declaration order and numbers their slots per data type. As a result
 * NeighborEntityId gets index 0 through InteractingEntityId at 5, the ListLong count ends at 6,
 * and every other type stays at 0. newDimensionSet builds a set from those counts and tags it with
 * the cube's id, and getLong and setLong reach a dimension's value through its own index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TopInteractions_tmpDimension implements DimensionInterface{

	/**
	 * All six use the one-argument constructor, so each has SortOrder.DEFAULT, a null nameIdSource
	 * and version false.
	 */
	NeighborEntityId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Type(DataType.ListLong),
	NeighborEntityType(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	InteractingEntityId(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Per-type slot totals across all dimensions, filled in by the static block and passed on by
	 * newDimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		
		// initialize typeLengthMap
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// iterate over each dimension
		for (TopInteractions_tmpDimension dimension: TopInteractions_tmpDimension.values())
		
			// iterate over each datatype of a dimension 
			for (DataType d: dimension.getDataTypes()) {
			
				// update the indices
				int i = typeLengthMap.get(d); 
				typeLengthMap.put(d, i+1);
				// typeIndexMap is an instance field initialised during construction of each
				// constant, so it already exists when this static block writes into it.
				dimension.typeIndexMap.put(d, i);
			}
		
	}
	
	/**
	 * Every constructor stores exactly one data type, so the list is sized for one.
	 */
	TopInteractions_tmpDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TopInteractions_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	TopInteractions_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TopInteractions_tmpDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TopInteractions_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version; 
	}
	
	TopInteractions_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	TopInteractions_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TopInteractions_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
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
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Per-constant map from data type to slot index. Only types in datatypes get an entry.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	/**
	 * Each call returns a new set that carries the cube id and has as many ListLong slots as
	 * counted in typeLengthMap.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TopInteractions_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	@Override
	public Long getLong(DimensionSet c) {
		// Reads lLong at this dimension's ListLong slot; for IsIpv6 that is index 4.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		// Both setLong overloads write the same slot; this one boxes the primitive argument.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
