/*
 * Declares the dimension columns of the SUBCR_DEV_IB cube and gives each one a slot in the typed
 * lists of a DimensionSet. Each constant lists the data types it stores. The static block then
 * hands out slot numbers per type in declaration order and sums how many slots each type needs.
 * newDimensionSet sizes a fresh set from those sums, and the get and set methods read or write a
 * constant's own slot in that set.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_DEV_IBDimension implements DimensionInterface {
		
	/**
	 * DC stores one long and is declared first, so it takes ListLong slot 0.
	 */
	DC(DataType.ListLong),
	
	/**
	 * SUBCR stores a long and a string; it takes ListLong slot 1 and ListString slot 0. Inserting
	 * a constant above it shifts these slots in every set.
	 */
	SUBCR(DataType.ListLong,DataType.ListString);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Single-type constructor; the other one-type constructors either delegate here or repeat its
	 * list setup.
	 */
	SUBCR_DEV_IBDimension(DataType datatype) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	
	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Keeps both types in order, so the constant owns one slot in each of two typed lists.
	 */
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2) {
		datatypes =  new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes =  new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes =  new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2, sortorder);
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
	 * Filled only by the static block, which runs after every constant has been constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Every DataType starts at 0 so that the unboxing in the static block never meets null; the
	 * block ends with ListLong at 2, ListString at 1 and all other types at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// A type's current count is its next free slot: DC's ListLong gets 0 and bumps the count
		// to 1, then SUBCR's ListLong gets 1 and its ListString gets 0.
		for (SUBCR_DEV_IBDimension dimension : SUBCR_DEV_IBDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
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
	 * Sizing with the totals guarantees that every index handed out exists in the new set; the id
	 * ties the set to this cube.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_DEV_IB.getId();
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
	
	/**
	 * Only SUBCR owns a ListString slot; on DC the lookup yields null, and unboxing it for the
	 * list index throws.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
