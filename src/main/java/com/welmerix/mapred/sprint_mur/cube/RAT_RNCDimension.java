/*
 * Describes the six dimension columns of the RAT_RNC cube and maps each one onto slots in a
 * DimensionSet's typed lists. Each constant's constructor records its data types and, optionally,
 * a name-id source, sort order and version flag. After all constants exist, the static block
 * numbers the slots. For every data type it walks the constants in declaration order and hands out
 * 0, 1, 2 and so on, storing each slot in the constant's typeIndexMap and the running total in
 * typeLengthMap. newDimensionSet sizes a fresh set from those totals and tags it with the cube id,
 * and the get and set methods then read or write the constant's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNCDimension implements DimensionInterface {
	
    DC(DataType.ListLong),
    RAT(DataType.ListLong),
    /**
     * GGSN and SGSN each take both a ListLong and a ListString slot, with the string tied to a
     * name-id source; the other constants hold one type each.
     */
    GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
    SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
    RNC(DataType.ListLong),
    CELL_SECTOR(DataType.ListString, "SNT_GENERIC");

    /**
     * Types in constructor order; the static block gives each entry its own slot in the matching
     * DimensionSet list.
     */
    ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
    RAT_RNCDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
    
    RAT_RNCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
    
    RAT_RNCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
    
    RAT_RNCDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
    
    RAT_RNCDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
    
    RAT_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
    
    RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
    
    RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

    RAT_RNCDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}
    
    RAT_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
    
    RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

    RAT_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
    
    RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2, sortorder);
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
	 * Slot index of this constant for each of its data types; it stays empty while the
	 * constructors run and is filled only by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {
		// Runs after every constant is built, because the constants are created before this block.
		// Reordering or inserting a constant shifts every later slot of the same type.
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// With the declared constants, ListLong slots are DC 0, RAT 1, GGSN 2, SGSN 3 and RNC 4,
		// and ListString slots are GGSN 0, SGSN 1 and CELL_SECTOR 2, so typeLengthMap ends with
		// ListLong 5, ListString 3 and every other type 0.
		for (RAT_RNCDimension dimension: values()) {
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
		// The cube id pairs the set with these slot counts, so the accessors below only line up
		// with sets made here.
		d.id = CubeName.RAT_RNC.getId(); 
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public  Long getLong (DimensionSet c) {
		// A constant with no ListLong type, such as CELL_SECTOR, gets a null index, and unboxing
		// it for the list lookup throws NullPointerException.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	
	public  void setLong (DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public  void setLong (DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
	public  String getString (DimensionSet c) {
		// Only GGSN, SGSN and CELL_SECTOR have a ListString slot; any other constant throws
		// NullPointerException when the null index is unboxed.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	
	public  void setString (DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
