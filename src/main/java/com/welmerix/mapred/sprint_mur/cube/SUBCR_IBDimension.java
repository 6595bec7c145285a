/*
 * Declares the two dimensions of the SUBCR_IB cube and gives each one a slot in the ListLong list
 * of a DimensionSet. The static block numbers slots per type in declaration order, and
 * newDimensionSet sizes a new set from the totals. The long accessors read or write a constant's
 * own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_IBDimension implements DimensionInterface {
		
	/**
	 * Declared first, Session takes ListLong slot 0 and IP takes slot 1; swapping them swaps where
	 * each value sits in every set.
	 */
	Session(DataType.ListLong),
	
	IP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Single-type constructor that defaults the sort order; the other constructors either delegate
	 * here or repeat the list setup.
	 */
	SUBCR_IBDimension(DataType datatype) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_IBDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxing a null Boolean into the primitive field would throw.
	 */
	SUBCR_IBDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCR_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes =  new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block once all constants exist; here it only ever holds ListLong.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Ends with ListLong at 2 and every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Slots are handed out by walking the constants and their type lists, so the order of
		// constants decides each index.
		for (SUBCR_IBDimension dimension : SUBCR_IBDimension.values()) {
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
	 * The new set gets two long slots and no slots of any other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_IB.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Both constants own a ListLong slot, so the long accessors work on either.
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
