/*
 * Defines the two grouping keys of the TOP_SUBCR_BYTES cube and maps each one to slots in a
 * DimensionSet. SUBCR is stored as two values, a long and a string. Constructors record the value
 * types and sort order, the static block numbers the slots per type in declaration order, and
 * newDimensionSet sizes a set from the totals. Accessors find a key's slot for the requested type,
 * so a getter or setter only has an index for a type that key carries.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_BYTESDimension implements DimensionInterface {
	
	/**
	 * Takes ListLong slot 0 and is the only key sorted descending.
	 */
	BYTES_COUNT(DataType.ListLong, SortOrder.DESC),
	/**
	 * Takes ListLong slot 1 and ListString slot 0, so typeLengthMap ends with ListLong at 2,
	 * ListString at 1 and every other type at 0.
	 */
	SUBCR(DataType.ListLong, DataType.ListString);
	
	/**
	 * Holds one or two types in the order passed to the constructor; the static block walks them
	 * in that order.
	 */
	ArrayList<DataType> datatypes = null;
	SortOrder sortorder = null;
	String nameIdSource;
	boolean version;
	TOP_SUBCR_BYTESDimension(DataType datatype) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
		
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, String nameIdSource) {
		
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, Boolean version) {
		
		this(datatype);
		this.version = version;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype,String nameIdSource, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Two-type form used by SUBCR. Each type gets its own slot in the list for its type, and
	 * sortorder is set to DEFAULT.
	 */
	TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2) {
		
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
		
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, Boolean version) {
		
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		
		this(datatype1, datatype2);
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
	 * Filled by the static block once every constant exists; maps each of this key's types to its
	 * slot.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Walks the constants in declaration order; each type of a key takes the current count for
		// that type, and then the count goes up by one.
		for(TOP_SUBCR_BYTESDimension dimension : TOP_SUBCR_BYTESDimension.values()) {
			int i;
			for(DataType d : dimension.getDataTypes()) {
				i = typeLengthMap.get(d);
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
	 * Stamps the cube id and sizes the lists from typeLengthMap: one long slot per key and one
	 * string slot, for SUBCR.
	 */
	public static DimensionSet newDimensionSet() {	
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SUBCR_BYTES.getId();
		Collection.init(d, TOP_SUBCR_BYTESDimension.typeLengthMap);
		return d;
	}
	
	/**
	 * For BYTES_COUNT this reads ListLong slot 0; for SUBCR it reads slot 1.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
