/*
 * Lists the four dimensions of the APN_SEG_APP cube and fixes where each one sits in a
 * DimensionSet, all of them stored as ListLong values. After construction the static block numbers
 * the constants in declaration order, and newDimensionSet and the long accessors depend on that
 * numbering.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_APPDimension implements DimensionInterface {
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	SEGMENT(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Counts how many slots a DimensionSet needs per data type; every type starts at 0 so that the
	 * increments below never read a missing entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private APN_SEG_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private APN_SEG_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SEG_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private APN_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Built per constant as that constant is constructed, before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Each constant has a single ListLong type, so DC gets lLong index 0, APN 1, APP_CATEGORY
		// 2 and SEGMENT 3, and typeLengthMap ends with ListLong at 4 and every other type at 0.
		for(APN_SEG_APPDimension dimension : APN_SEG_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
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
		// Stamps the set with the APN_SEG_APP cube id from CubeName before the lists are sized.
		d.id = CubeName.APN_SEG_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * The index is looked up on each call, so a new constant with no ListLong type would make
	 * these accessors fail with NullPointerException on unboxing.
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
}
