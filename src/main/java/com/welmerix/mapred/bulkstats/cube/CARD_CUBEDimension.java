/*
 * Describes the dimensions of the CARD_CUBE cube and maps each one to a fixed slot inside a
 * DimensionSet, which holds its values in one list per DataType. The static block walks the
 * constants in declaration order, gives each one the next free index in the list of its data type
 * and counts how many slots each type needs. newDimensionSet builds an empty set for this cube
 * from those counts, and the per-constant getters and setters reach their value through the slot
 * recorded in typeIndexMap.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CARD_CUBEDimension implements DimensionInterface{
	GATEWAY_ID (DataType.ListLong),
	SCHEMA_ID (DataType.ListLong),
	METRIC_ID (DataType.ListLong),
	/**
	 * K_CARD is the only string dimension, so it takes slot 0 of the string list while the three
	 * long dimensions take long slots 0, 1 and 2.
	 */
	K_CARD (DataType.ListString,"SNT_CARD_BS");

	/**
	 * Every constructor puts exactly one type here, so the static block gives each dimension
	 * exactly one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	
	CARD_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CARD_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	boolean version;
	
	CARD_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version=version;
	}
	
	CARD_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CARD_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version=version;
	}
	
	CARD_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version=version;
	}
	
	
	CARD_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CARD_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version=version;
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
	
	public boolean isVersion(){
		return version;
	}

	/**
	 * Assigned only by the static block below, so it is null while the constants themselves are
	 * being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap;

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	static EnumMap<DataType, Integer> typeLengthMap;

	// Gives each dimension its slot within the list of its data type and counts slots per type
	static {
		// Every type starts at zero so that the lookup in the loop never returns null before it is
		// unboxed to int.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Slots follow declaration order, so inserting a constant shifts the index of every later
		// dimension of the same type; here ListLong ends at 3 and ListString at 1.
		for (CARD_CUBEDimension dimension : CARD_CUBEDimension.values()) {
			dimension.typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CARD_CUBE.getId();
		// The counts passed here must match the indexes handed out above, since each accessor
		// addresses the set by those indexes.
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
	
	
	public String getString(DimensionSet c) {
		// Only K_CARD has a ListString entry; for the long dimensions the index lookup yields null
		// instead of a slot.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
	
}
