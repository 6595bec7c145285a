/*
 * Defines the five dimensions of the APN_URL cube, each stored as one long value, and works out at
 * class load where each one sits in a DimensionSet. The static block gives every dimension a slot
 * number per data type in declaration order and totals the slots per type. newDimensionSet sizes a
 * set from those totals, and getLong/setLong read or write the slot of the constant they are
 * called on.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_URLDimension implements DimensionInterface {
	
	/**
	 * Each constant uses the one-argument constructor, so each has sort order DEFAULT, a null
	 * nameIdSource and version false; declaration order fixes the slots, so reordering constants
	 * moves stored values.
	 */
	DC (DataType.ListLong),
	APN (DataType.ListLong),
	URL_CATEGORY (DataType.ListLong),
	SP (DataType.ListLong),
	APP_TYPE (DataType.ListLong);
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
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
	
	APN_URLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	APN_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_URLDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Static fields initialize after the enum constants, so this map is still null while the
	 * constructors run and they must not touch it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Worked example: DC finds the ListLong count at 0, takes index 0 and raises the count to
		// 1; APP_TYPE ends at index 4, leaving ListLong at 5 and every other type at 0.
		for(APN_URLDimension dimension: APN_URLDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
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
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads lLong at this constant's ListLong slot, so APN.getLong reads element 1.
	 */
	public Long getLong(DimensionSet dimensionSet) {
		return dimensionSet.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet dimensionSet, long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet dimensionSet, Long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
