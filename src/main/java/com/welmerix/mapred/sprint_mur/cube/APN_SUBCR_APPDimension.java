/*
 * Describes the four key columns of the APN_SUBCR_APP cube and gives each one a fixed slot in a
 * DimensionSet. Each constant carries one DataType. The static block walks the constants in
 * declaration order, gives each the next free position in that type's list, and counts how many
 * slots each type needs. newDimensionSet sizes a fresh set from those counts, and the get and set
 * methods read and write through the stored position, so they expect a set laid out by
 * newDimensionSet.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_APPDimension implements DimensionInterface {

	/**
	 * DC, APN and APP_CATEGORY share the long list at positions 0, 1 and 2. SUBCR is the one
	 * string column, at string position 0, and the only constant given a name-id source.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	APP_CATEGORY(DataType.ListLong);
	
	/**
	 * Every constructor puts exactly one type here, and the static block claims one slot for each
	 * entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * All four constants come through here, so each gets the DEFAULT sort order, version false
	 * and, except SUBCR, a null nameIdSource.
	 */
	APN_SUBCR_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	} 
	
	APN_SUBCR_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		
		// Runs after every constant has been built, so values() is complete and each constant's
		// typeIndexMap already exists. Starting every type at zero means types no column uses
		// still report a count of 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (APN_SUBCR_APPDimension dimension : APN_SUBCR_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				
				// The current count is the next free position for this type. For example, the long
				// counter hands out 0, 1 and 2 to DC, APN and APP_CATEGORY and ends at 3.
				int i = typeLengthMap.get(d);				
				
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
				
			}
		}
		
	}
	
	/**
	 * Instance initializer, so it runs inside each constant's constructor, before the static block
	 * fills it. It holds a key only for the column's own type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Tags the set with this cube's id and passes the slot counts (three longs, one string, zero
	 * for the rest) to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SUBCR_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	
	/**
	 * For SUBCR the index lookup yields null, because it has no long slot.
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
	 * Only SUBCR has a string position; for the long columns the lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);	
	}
	
	
	
}
