/*
 * Declares the dimensions of one cube, each holding a single value of one data type, and at class
 * load gives each dimension a fixed slot in a DimensionSet's list for that type. The static block
 * counts dimensions per type in declaration order, storing each slot in the dimension's own
 * typeIndexMap and the totals in typeLengthMap. newDimensionSet builds a set from those totals,
 * and the get and set methods reach the calling dimension's slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_BASEDimension implements DimensionInterface{
	
	
	// Enums
    DC (DataType.ListLong),
	APN (DataType.ListLong),
	GGSN (DataType.ListLong),
	SGSN (DataType.ListLong),
	RNC (DataType.ListLong),
	CELL_SECTOR (DataType.ListString, "SNT_GENERIC");
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Every constant uses a one- or two-argument constructor that does not set this, so version
	 * stays false for all dimensions.
	 */
	boolean version;
	
	APN_RNC_BASEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_RNC_BASEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes () {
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
	 * Per-constant map that the static block below fills, not the constructors; it stays empty
	 * until class initialisation ends.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		//init datatype lengths with 0
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// Slots follow declaration order: the five ListLong dimensions take ListLong slots 0 to 4
		// and CELL_SECTOR takes ListString slot 0. typeLengthMap therefore ends at 5 for ListLong,
		// 1 for ListString and 0 for every other type.
		for(APN_RNC_BASEDimension dimension : APN_RNC_BASEDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, i-1);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Tags the set with the APN_RNC_BASE cube id, then lays out its lists from typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * A dimension has a slot only for its own type, so getLong on CELL_SECTOR or getString on a
	 * ListLong dimension finds a null index.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong) , data);
	}
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
