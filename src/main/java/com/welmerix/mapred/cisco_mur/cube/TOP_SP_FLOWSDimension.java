/*
 * Defines the four grouping keys of the TOP_SP_FLOWS cube, each stored as one long, and gives
 * every key a fixed slot in a DimensionSet. Each constant's constructor records its value types
 * and its sort order. The static block then numbers the slots per type in declaration order, and
 * newDimensionSet builds a set sized from the totals. The accessors find a key's slot in
 * typeIndexMap, so they depend on the static block, which runs during class initialization.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SP_FLOWSDimension implements DimensionInterface {
	
	/**
	 * Declaration order fixes the ListLong slots: DC is 0, URL_CATEGORY 1, HIT_COUNT 2 and SP 3.
	 */
	DC(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	/**
	 * Only HIT_COUNT sorts descending; the others get SortOrder.DEFAULT from the one-argument
	 * constructor.
	 */
	HIT_COUNT(DataType.ListLong, SortOrder.DESC),
	SP(DataType.ListLong);
	
	ArrayList<DataType> datatypes = null;
	SortOrder sortorder = null;
	String nameIdSource;
	boolean version;
	TOP_SP_FLOWSDimension(DataType datatype) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
		
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, String nameIdSource) {
		
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, Boolean version) {
		
		this(datatype);
		this.version = version;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype,String nameIdSource, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		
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
	 * Set up as each constant is constructed, so the static block can fill it; it maps this key's
	 * type to its slot.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Running slot count per DataType across all keys; after the static block ListLong holds 4 and
	 * every other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_SP_FLOWSDimension dimension : TOP_SP_FLOWSDimension.values()) {
			int i;
			for(DataType d : dimension.getDataTypes()) {
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The count before the increment becomes this key's slot, so slots start at 0 and
				// have no gaps.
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
	 * Stamps the cube id and sizes the per-type lists from typeLengthMap, one long slot per key.
	 */
	public static DimensionSet newDimensionSet() {	
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SP_FLOWS.getId();
		Collection.init(d, TOP_SP_FLOWSDimension.typeLengthMap);
		return d;
	}
	
	/**
	 * This works for all four constants because each one carries ListLong.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * Writes into the same slot that getLong reads; the Long overload below does the same with a
	 * boxed value.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
