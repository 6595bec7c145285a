/*
 * Describes the dimensions of the WORD_COUNT cube, one enum constant per dimension, each carrying
 * its data types, a sort order, an optional name-id source and a version flag. When the class
 * initializes, a static block gives every dimension a slot index inside each per-type list and
 * counts how many slots each type needs. newDimensionSet builds a DimensionSet from those counts,
 * and getString and setString then reach the calling dimension's own slot. With the single WORD
 * constant, WORD holds string slot 0 and the string count is 1.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum WORD_COUNTDimension implements DimensionInterface {
	/**
	 * Built by the (DataType, SortOrder) constructor, so WORD sorts DESC instead of DEFAULT.
	 */
	WORD(DataType.ListString, SortOrder.DESC);
	ArrayList<DataType> datatypes;
	SortOrder sortorder; 
	String nameIdSource;
	boolean version;
	
	/**
	 * Sets sortorder to DEFAULT; forms chaining here keep it, while the (DataType, String,
	 * Boolean) form does not chain and leaves sortorder null.
	 */
	WORD_COUNTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	WORD_COUNTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource; 
	}
	/**
	 * The Boolean argument is unboxed into the boolean field, so passing null throws
	 * NullPointerException; the same holds for every Boolean form.
	 */
	WORD_COUNTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}


	WORD_COUNTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}


	WORD_COUNTDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource; 
		this.version = version; 
	}
	
	WORD_COUNTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	WORD_COUNTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource; 
	}

	WORD_COUNTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled only by the static block below, never by a constructor; maps each of this dimension's
	 * types to its slot in that type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Static fields initialize after every constant exists, so this loop can walk values() in
		// declaration order; a type used by n dimensions ends with count n and slots 0 to n-1.
		for (WORD_COUNTDimension dimension : WORD_COUNTDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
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
	
	/**
	 * Tags the set with the WORD_COUNT cube id and hands the per-type slot counts to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.WORD_COUNT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public String getString(DimensionSet c) {
		// The ListString slot from typeIndexMap picks the element of c.lString; for WORD that is
		// index 0.
		return c.lString.get(typeIndexMap.get(DataType.ListString));		
	}
	
	public void setString(DimensionSet c, String data) {
		// Writes into the same slot getString reads, overwriting any earlier value.
		c.lString.set(typeIndexMap.get(DataType.ListString), data);		
	}

}
