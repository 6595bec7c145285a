/*
 * Describes the five dimension columns of the RAT_DEV_APP cube and lays them out inside a
 * DimensionSet. Each constant carries a list of data types. The static block gives each constant a
 * slot index per type, counting in declaration order, and keeps per-type totals in typeLengthMap.
 * newDimensionSet sizes a fresh set from those totals, and getLong and setLong use the constant's
 * own ListLong slot to reach its value in the set's lLong list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_APPDimension implements DimensionInterface {
	/**
	 * Every constant here uses the one-argument constructor, so each gets SortOrder.DEFAULT, a
	 * null nameIdSource and version false.
	 */
	DC (DataType.ListLong), 
	RAT (DataType.ListLong), 
	DEVICE (DataType.ListLong),
	APP_CATEGORY (DataType.ListLong),
	APP (DataType.ListLong);

	ArrayList<DataType> datatypes; 
	SortOrder sortorder;
	String nameIdSource; 
	boolean version;

	RAT_DEV_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_DEV_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_DEV_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder  = sortorder;
		this.version = version;
	}
	
	RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource  = nameIdSource;
	}
	
	RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block; a type the constant does not hold has no entry, so getIndex
	 * returns null for it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static{
		// Seeding every type with zero lets the loop below read a count for any type; a missing
		// entry would come back null and fail when unboxed to int.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// All five constants hold only ListLong, so DC gets slot 0, RAT 1, DEVICE 2, APP_CATEGORY
		// 3 and APP 4. The ListLong total ends at 5 and every other type stays at 0.
		for (RAT_DEV_APPDimension dimension : RAT_DEV_APPDimension.values()) {
			int i;
			for(DataType d: dimension.getDataTypes()) {
				i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_DEV_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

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
