/*
 * Declares the four dimensions of the APN_DEV_WEBCAT cube, each holding one Long value, and lays
 * them out in a DimensionSet. A static block gives each dimension a slot in its type's list,
 * counting in declaration order, so DC, APN, DEVICE and URL_CATEGORY take ListLong slots 0 to 3.
 * newDimensionSet stamps the cube id and sizes the set from the per-type totals. getLong and
 * setLong then read or write this dimension's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_WEBCATDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	DEVICE(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong);

	/**
	 * The data types this dimension occupies, one slot per entry; every constant here lists
	 * exactly one.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false, since no constant here passes a version flag.
	 */
	boolean version;

	/**
	 * This is the constructor every constant here uses; it and the constructors that chain to it
	 * set SortOrder.DEFAULT.
	 */
	private APN_DEV_WEBCATDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * A field of each constant, created during construction so it already exists when the static
	 * block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// This runs after all constants are built, because the static typeLengthMap is still
		// unassigned while the constructors run.
		for(APN_DEV_WEBCATDimension d : APN_DEV_WEBCATDimension.values())
			for(DataType t : d.getDataTypes()) {
				int i;
				// Stores the current count in i as this dimension's slot, then writes back i+1.
				// With four ListLong dimensions the ListLong total ends at 4 and every other type
				// stays 0.
				typeLengthMap.put(t, (i=typeLengthMap.get(t))+1);
				d.typeIndexMap.put(t, i);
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
		// The id ties the new set to this cube's CubeName entry.
		d.id = CubeName.APN_DEV_WEBCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	
	}

	public Long getLong(DimensionSet c) {
		
		// Every constant here lists ListLong, so each one has a slot for this lookup.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}


	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);

	}
	
	/**
	 * Writes the same slot as the primitive overload, which boxes its argument.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);

	}

	
	
}
