/*
 * Describes the dimensions of the COMMON_CUBE cube, all three of which hold long values, and fixes
 * where each one lives inside a DimensionSet. The static block visits the constants in declaration
 * order, gives each the next index in the list of its data type and totals the slots per type.
 * newDimensionSet creates an empty set tagged with this cube's id and sized from those totals, and
 * the getters and setters use the recorded slot to read or write a dimension's value.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum COMMON_CUBEDimension implements DimensionInterface{
	GATEWAY_ID (DataType.ListLong),
	SCHEMA_ID (DataType.ListLong),
	/**
	 * Declaration order sets the slots: GATEWAY_ID, SCHEMA_ID and METRIC_ID take long slots 0, 1
	 * and 2.
	 */
	METRIC_ID (DataType.ListLong);

	/**
	 * Each constructor stores a single type, so every dimension ends up with exactly one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	
	COMMON_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	COMMON_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	boolean version;
	
	COMMON_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version=version;
	}
	
	COMMON_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	COMMON_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version=version;
	}
	
	COMMON_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version=version;
	}
	
	
	COMMON_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	COMMON_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version=version;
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
	 * Set only in the static block, so it is null during construction of the constants.
	 */
	EnumMap<DataType, Integer> typeIndexMap;

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	static EnumMap<DataType, Integer> typeLengthMap;

	// Gives each dimension its slot within the list of its data type and counts slots per type
	static {
		// Seeding every type with zero keeps the lookup in the loop from returning null before it
		// is unboxed to int.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// After this loop ListLong counts 3 and every other type stays at 0; adding a constant
		// mid-list shifts the later indexes.
		for (COMMON_CUBEDimension dimension : COMMON_CUBEDimension.values()) {
			dimension.typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.COMMON_CUBE.getId();
		// The totals passed here must agree with the indexes assigned above, because the accessors
		// address the set by them.
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// All three dimensions use ListLong, so this lookup always finds an index here.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Shares the slot of the primitive overload and takes the boxed value as given.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
	
}
