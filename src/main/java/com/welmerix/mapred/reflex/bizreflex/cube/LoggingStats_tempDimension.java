/*
 * Declares the dimensions of the LoggingStats_temp cube and gives each one a slot in a
 * DimensionSet. Every constant holds a single data type, and the static block numbers the
 * constants in declaration order within that type while counting the total per type.
 * newDimensionSet builds a set sized by those counts and stamped with this cube's id. The getLong
 * and setLong accessors then read and write each dimension's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum LoggingStats_tempDimension implements DimensionInterface {
Type	(DataType.ListLong),
Val1	(DataType.ListLong),
Val2	(DataType.ListLong),
Val3	(DataType.ListLong)
;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * All four constants use this constructor, the one that applies the default sort order;
	 * version stays false and nameIdSource stays null for them.
	 */
	LoggingStats_tempDimension(DataType  datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	LoggingStats_tempDimension(DataType  datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * version is a primitive boolean, so passing a null Boolean here fails when it is unboxed.
	 */
	LoggingStats_tempDimension(DataType  datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	LoggingStats_tempDimension(DataType  datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	LoggingStats_tempDimension(DataType  datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	LoggingStats_tempDimension(DataType  datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	LoggingStats_tempDimension(DataType  datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}	
	
	LoggingStats_tempDimension(DataType  datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Per-constant map from data type to this dimension's slot; the static block fills it, not the
	 * constructors.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slots of each type that a DimensionSet for this cube needs; the static block sets every type
	 * to zero first, then counts.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Constants are visited in declaration order, so Type gets ListLong slot 0, Val1 slot 1,
		// Val2 slot 2 and Val3 slot 3, and ListLong's count ends at 4.
		for(LoggingStats_tempDimension dimension: values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
	  return typeIndexMap.get(d);
	}
	
	/**
	 * Sized from typeLengthMap, so the set has room for all four dimensions.
	 */
	public static DimensionSet newDimensionSet() {
	  DimensionSet d = new DimensionSet();
	  d.id = CubeName.LoggingStats_temp.getId();
	  Collection.init(d, typeLengthMap);
	  return d;
	}

	
	/**
	 * Every dimension here is ListLong, so only ListLong accessors exist; they index lLong with
	 * the slot the static block assigned.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long d){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), d);
	}
	
	public void setLong(DimensionSet c, Long d){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), d);
	}
	
}
