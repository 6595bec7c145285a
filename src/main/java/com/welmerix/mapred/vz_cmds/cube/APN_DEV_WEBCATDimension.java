/*
 * Defines the dimensions of the APN_DEV_WEBCAT cube, each holding a single long value, and gives
 * each a position in a shared DimensionSet. The static block assigns indices per data type in
 * declaration order. newDimensionSet tags a new set with the cube's id and builds it from the
 * per-type counts. getLong and setLong read and write a dimension's value at its index.
 */
package com.welmerix.mapred.vz_cmds.cube;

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
	URL_CATEGORY(DataType.ListLong)
	
	;
	/**
	 * Every constructor builds a one-element list, so the static block gives this dimension
	 * exactly one index.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Left false because no constant here uses a constructor that takes a version, and
	 * nameIdSource likewise stays null.
	 */
	boolean version;
	 
	APN_DEV_WEBCATDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource) {
		// Chaining to the one-argument constructor keeps SortOrder.DEFAULT as the sort order.
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
			
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Counts the dimensions holding each type: here ListLong ends at 4, since DC, APN, DEVICE and
	 * URL_CATEGORY take indices 0 to 3, and every other type stays 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Empty while the constructors run; only the static block fills it, after every constant
	 * exists.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Assigns each dimension a slot per data type it holds
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		// Walks values() in declaration order, so moving a constant changes which ListLong index
		// it and the later constants hold.
		for (APN_DEV_WEBCATDimension dimension: APN_DEV_WEBCATDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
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
		// The id ties this set to its cube; the counts then supply one ListLong position per
		// dimension.
		d.id = CubeName.APN_DEV_WEBCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// Every dimension here has a ListLong entry, so the index is always between 0 and 3.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
