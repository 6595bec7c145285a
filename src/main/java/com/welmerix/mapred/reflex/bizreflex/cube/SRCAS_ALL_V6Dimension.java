/*
 * Lists the SRCAS_ALL_V6 cube's key dimensions, which mix ListLong and ListString types, and
 * places each one at a position in a DimensionSet. The static block numbers dimensions per type in
 * declaration order and keeps the totals for newDimensionSet. That method tags the set with the
 * cube id and sizes it. The long and string accessors reach a dimension's value through its own
 * slot for the matching type.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SRCAS_ALL_V6Dimension implements DimensionInterface {

	/**
	 * All source AS information
	 */
	SrcFinalAS(DataType.ListLong), 
	/**
	 * Source Prefix (IPv6)
	 */
	srcRoutPrefixV6(DataType.ListString, "SNT_SGSN_IP"),
	/**
	 * Source Prefix Length
	 */
	srcPrefixLen(DataType.ListLong);


	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;

	/**
	 * Only constructors that chain through this one default sortorder to DEFAULT. The (DataType,
	 * String, Boolean) form leaves it null. A null Boolean argument throws NullPointerException
	 * when unboxed into version.
	 */
	SRCAS_ALL_V6Dimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SRCAS_ALL_V6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	public boolean isVersion()
	{
		return this.version;
	}
	
	/**
	 * Empty after construction; the static block adds this constant's single type and slot.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Worked numbers: SrcFinalAS takes ListLong 0, srcRoutPrefixV6 takes ListString 0 and
		// srcPrefixLen takes ListLong 1. typeLengthMap ends at ListLong=2 and ListString=1, with
		// the rest at 0.
		for(SRCAS_ALL_V6Dimension dimension : values()) {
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
	 * The id is assigned first, then Collection.init sizes the lists from typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id=CubeName.SRCAS_ALL_V6.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only SrcFinalAS and srcPrefixLen hold a ListLong slot. On srcRoutPrefixV6 the index lookup
	 * yields null.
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
	 * Only srcRoutPrefixV6 has a ListString slot, at index 0. The other two constants have no
	 * ListString entry.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
