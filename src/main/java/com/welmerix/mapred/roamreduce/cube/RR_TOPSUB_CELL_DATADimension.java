/*
 * Describes the three key columns of the RR_TOPSUB_CELL_DATA cube and gives each one a fixed slot
 * in a DimensionSet's typed value lists. Every constant declares one DataType. Once all constants
 * exist, the static block numbers them per type in declaration order and keeps the slot total per
 * type in typeLengthMap. newDimensionSet builds a set tagged with the cube id from those totals.
 * The get and set methods then read or write the constant's own slot in the list for its type.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_TOPSUB_CELL_DATADimension implements DimensionInterface {

	RR_IMSI_ID(DataType.ListString,"SNT_GENERIC"),
	RR_CELL_ID(DataType.ListString,"SNT_GENERIC"),
	RR_COUNTY(DataType.ListLong);
	
	/**
	 * Every constructor puts exactly one type here, but the static block loops over the whole
	 * list, so it would hand out one slot per listed type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a Boolean-taking constructor is used; passing a null Boolean there throws
	 * NullPointerException when it is unboxed.
	 */
	boolean version;
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version){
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
	
	static EnumMap<DataType, Integer> typeLengthMap;
	
	// Assigns each dimension its slot index within the per-type value lists
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Seeds every type with 0 so that the get in the loop below never unboxes a null.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Slots come out in declaration order: RR_IMSI_ID gets ListString 0, RR_CELL_ID gets
		// ListString 1 and RR_COUNTY gets ListLong 0. That leaves typeLengthMap at ListString 2,
		// ListLong 1 and 0 for every other type.
		for(RR_TOPSUB_CELL_DATADimension dimension: RR_TOPSUB_CELL_DATADimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.getDataTypeIndexMap().put(d,i);
			}
		}
	}
	
	/**
	 * Created as each constant is built, so it already exists when the static block fills it; the
	 * enum constructors cannot do that work because they may not read the static typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
 		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_TOPSUB_CELL_DATA.getId();
		// Passes the per-type slot totals, so the set is built from the same counts the constants'
		// indexes came from.
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only RR_COUNTY has a ListLong slot; on a string dimension the index lookup yields null, and
	 * unboxing it for the list lookup throws NullPointerException.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Reads slot 0 for RR_IMSI_ID or slot 1 for RR_CELL_ID; RR_COUNTY has no ListString index and
	 * fails the same way.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
