/*
 * Declares the dimensions of the RAT_SUBCR_DEV_URL cube, each holding one data type plus an
 * optional sort order, name source and version flag. A static block gives every dimension an index
 * within its type's list and counts how many entries each type needs. newDimensionSet builds a
 * DimensionSet tagged with the cube id and sized by those counts, and the get and set methods
 * address the calling dimension's entry by that index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_URLDimension implements DimensionInterface{
	

	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * SUBCR is the only string dimension and the only one with a name source; the other constants
	 * use the one-argument constructor, which sets the sort order to DEFAULT.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong),
	DEVICE(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Indexes follow declaration order within each type: DC gets ListLong 0, RAT 1,
		// URL_CATEGORY 2 and DEVICE 3, and SUBCR gets ListString 0. This leaves counts of 4 for
		// ListLong and 1 for ListString.
		for (RAT_SUBCR_DEV_URLDimension dimension : RAT_SUBCR_DEV_URLDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * This field is declared after the constructors, but it is created on every constant before
	 * the static block fills it.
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
		// The id comes from CubeName, so every set built here carries the RAT_SUBCR_DEV_URL cube
		// id before its lists are sized.
		d.id = CubeName.RAT_SUBCR_DEV_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	// Get Functions
	public Long getLong(DimensionSet c) {
		// Only meaningful on ListLong dimensions; SUBCR has no ListLong index and goes through
		// getString instead.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	// Set Functions
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	// Set Functions
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
