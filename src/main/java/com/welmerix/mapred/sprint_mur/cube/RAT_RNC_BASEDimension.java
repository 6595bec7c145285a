/*
 * Describes the six dimension columns of the RAT_RNC_BASE cube and places each one in a
 * DimensionSet's typed lists. It follows the RAT_RNC dimension layout, except that GGSN and SGSN
 * hold only a ListLong, so no string slot is reserved for them. The static block numbers slots per
 * data type across the constants in declaration order. newDimensionSet sizes a set from the totals
 * and stamps it with the RAT_RNC_BASE cube id, and the get and set methods use each constant's own
 * slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_BASEDimension implements DimensionInterface {
	
    DC(DataType.ListLong),
    RAT(DataType.ListLong),
    GGSN(DataType.ListLong),
    SGSN(DataType.ListLong),
    RNC(DataType.ListLong),
    CELL_SECTOR(DataType.ListString, "SNT_GENERIC");

    ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
    RAT_RNC_BASEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
    
    RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled only by the static block, after all constants are constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Here the ListLong slots run from DC 0 through RNC 4 and CELL_SECTOR takes ListString
		// slot 0, leaving totals of ListLong 5, ListString 1 and 0 for every other type.
		for (RAT_RNC_BASEDimension dimension: values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id must match these slot counts; a RAT_RNC set, for example, has three string slots
		// instead of one.
		d.id = CubeName.RAT_RNC_BASE.getId(); 
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public  Long getLong (DimensionSet c) {
		// CELL_SECTOR has no ListLong slot, so calling this on it throws NullPointerException when
		// the null index is unboxed.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	
	public  void setLong (DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public  void setLong (DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
	public  String getString (DimensionSet c) {
		// Only CELL_SECTOR has a ListString slot; any other constant gets a null index, and
		// unboxing it throws NullPointerException.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	
	public  void setString (DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
