/*
 * Describes the four key columns of the APN_SUBCR_TT_APP cube and gives each one a fixed slot in a
 * DimensionSet. Each constant holds one DataType. The static block visits the constants in
 * declaration order, gives each the next free position in its type's list, and counts the slots
 * per type. newDimensionSet builds a set sized from those counts, and the get and set methods use
 * the stored position, so they expect a set created by newDimensionSet.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_TT_APPDimension implements DimensionInterface {

	/**
	 * DC, APN and TT_APP_CAT take long positions 0, 1 and 2. SUBCR is the one string column, at
	 * string position 0, and the only constant with a name-id source.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	TT_APP_CAT(DataType.ListLong);
	
	/**
	 * Each constructor adds exactly one type here, and the static block claims one slot per entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Every constant is built through this constructor or through one that delegates to it. Sort
	 * order is therefore DEFAULT and version false for all four.
	 */
	APN_SUBCR_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	} 
	
	APN_SUBCR_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	static {
		
		// Runs once all constants exist, so values() is complete and each typeIndexMap is already
		// allocated. Every type starts at zero, so unused types still report a count of 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (APN_SUBCR_TT_APPDimension dimension : APN_SUBCR_TT_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				
				// The running count is the next free position. For example, the long counter gives
				// 0, 1 and 2 to DC, APN and TT_APP_CAT and finishes at 3.
				int i = typeLengthMap.get(d);				
				
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
				
			}
		}
		
	}
	
	/**
	 * Initialized as part of each constant's construction, before the static block writes to it.
	 * It holds only the column's own type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Stamps the set with this cube's id and passes the slot counts (three longs, one string, zero
	 * otherwise) to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SUBCR_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * SUBCR has no long slot, so for it the index lookup yields null.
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
	 * Only SUBCR has a string position; the long columns get a null index here.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);	
	}
	
	
}
