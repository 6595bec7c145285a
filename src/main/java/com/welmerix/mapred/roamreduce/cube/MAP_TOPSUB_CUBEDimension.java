/*
 * Describes the key column of the MAP_TOPSUB_CUBE as an enum constant tagged with its data type,
 * and fixes where that column lives inside a DimensionSet. The static block gives each constant a
 * slot index in the list for its type and counts how many slots each type needs. newDimensionSet
 * passes those counts to Collection.init and stamps the cube id, and getString and setString read
 * or write the constant's own slot in lString.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_TOPSUB_CUBEDimension implements DimensionInterface {
	/**
	 * This is the only dimension, so the static block gives it string slot 0 and records a string
	 * count of 1, while every other type count stays 0.
	 */
	IMSI_ID(DataType.ListString);

	/**
	 * Every constructor here puts exactly one type in this list, and the static block walks it to
	 * hand out slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Holds the per-type slot count across all constants; it is filled once in the static block
	 * and reused for every new set.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	private MAP_TOPSUB_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private MAP_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	};

	public boolean isVersion() {
		return version;
	}

	static {
		// This runs after all constants exist, so each typeIndexMap is already created; counts
		// start at zero for every type so the unboxing get below never meets a missing key.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (MAP_TOPSUB_CUBEDimension dimension : MAP_TOPSUB_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// The slot is the count taken before this constant, so constants of the same type
				// are numbered 0, 1, 2 in declaration order.
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MAP_TOPSUB_CUBE.getId();
		Collection.init(d, MAP_TOPSUB_CUBEDimension.typeLengthMap);
		return d;
	}
	
	public String getString(DimensionSet c) {
		// Looks up this constant's string slot; for IMSI_ID that is index 0 of lString.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
