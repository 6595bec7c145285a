/*
 * Defines the five key columns of the RAT_SUBCR_URL cube and gives each one a slot in a
 * DimensionSet's typed value lists. Each constant records its DataType when it is constructed. The
 * static block then walks the constants in declaration order, gives each the next free index in
 * its type's list, and counts the slots each type needs. newDimensionSet uses those counts to
 * build a set, and each constant's getters and setters read or write only its own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The Enum Dimension.
 */
public enum RAT_SUBCR_URLDimension implements DimensionInterface {
	
	/**
	 * Declaration order fixes the slot indices: DC 0, URL_CATEGORY 1, SP 2 and APP_TYPE 3 in the
	 * long list, and SUBCR 0 in the string list, so reordering or inserting constants moves values
	 * between slots.
	 */
	DC(DataType.ListLong),
	/**
	 * Built by the (DataType, String) constructor, which chains to the one-argument form, so SUBCR
	 * keeps SortOrder.DEFAULT and is the only constant with a nameIdSource.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a Boolean-taking constructor sets it, and none of the constants here use
	 * one.
	 */
	boolean version;
	
	RAT_SUBCR_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
	 */
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Slot index of this constant for each DataType it uses; the static block fills it once all
	 * constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * After the static block this holds ListLong 4, ListString 1 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);	
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_SUBCR_URLDimension dimension : RAT_SUBCR_URLDimension.values()) {
			for (DataType d : dimension.getDataTypes()){
			// The running count is the next free index, so storing it before incrementing gives
			// gap-free indices that start at 0.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * New dimension set.
	 * 
	 * @return the dimension set
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet c = new DimensionSet();
		c.id = CubeName.RAT_SUBCR_URL.getId();
		// Passes the per-type slot counts, so each constant's index has a matching position in the
		// new set.
		Collection.init(c, typeLengthMap);
		return c;
	}
			
	/**
	 * @param combiner dimensionset 
	 * @return DataType ListLong of DimensionSet
	 */
	public Long getLong(DimensionSet c) {
		// SUBCR has no ListLong entry, so for SUBCR the index lookup here returns null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * @param combiner dimensionset 
	 * @return DataType ListString of DimensionSet
	 */
	public String getString(DimensionSet c) {
		// Only SUBCR has a ListString index; for the other constants the lookup returns null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	// Setter

	/**
	 * @param combiner dimensionset 
	 * @param DataType Long ListLong
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * @param combiner dimensionset 
	 * @param DataType Long for ListLong
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * @param combiner dimensionset 
	 * @param DataType ListString
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}	

}
