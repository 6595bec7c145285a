/*
 * Describes the dimensions of the APN_RNC_WNG cube as enum constants that each declare one or two
 * column data types, and gives every constant a fixed slot in the typed lists of a DimensionSet.
 * Construction records the types. The static block then walks the constants in declaration order
 * and numbers each constant's slots per type. newDimensionSet builds an empty set sized from those
 * per-type counts, and the instance accessors read and write a constant's slot through its index
 * map. Adding, removing or reordering constants shifts the slots.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_WNGDimension implements DimensionInterface {
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * GGSN and SGSN hold both a ListLong and a ListString slot, so each of them appears in two
	 * typed lists of the set.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC");
	
	/**
	 * One entry per list this dimension occupies; the static block iterates it to hand out slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a version flag is used, and none of the constants
	 * above use one.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private APN_RNC_WNGDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}
	
	private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	 * Filled per constant by the static block; an instance field initializer runs during each
	 * constant's construction, so the map already exists when the static block uses it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Traced through the constants, lLong slots go DC 0, APN 1, GGSN 2, SGSN 3, RNC 4, and
		// lString slots go GGSN 0, SGSN 1, CELL_SECTOR 2, which leaves typeLengthMap at 5 longs
		// and 3 strings, with every other type at 0.
		for(APN_RNC_WNGDimension dimension : APN_RNC_WNGDimension.values()) {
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
		d.id = CubeName.APN_RNC_WNG.getId();
		// Collection.init receives the counts from typeLengthMap, which must agree with the
		// indices the accessors use.
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * If the constant has no ListLong slot, as with CELL_SECTOR, the map lookup yields null and
	 * unboxing it throws NullPointerException; getString does the same for DC, APN and RNC.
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
	
	public String getString(DimensionSet c) { 
		return c.lString.get(typeIndexMap.get(DataType.ListString)); 
	} 

	public void setString(DimensionSet c, String data) { 
		c.lString.set(typeIndexMap.get(DataType.ListString), data); 
	} 
}
