/*
 * Declares one dimension, SUBCR, that carries both a long and a string value, and assigns each of
 * its DataTypes a slot in a DimensionSet. Construction fills datatypes, then the static block
 * numbers the slots per type in declaration order and records the totals in typeLengthMap.
 * newDimensionSet builds a set sized from those totals and tagged with the SUBCR_AGG_BYTES cube
 * id. The typed accessors read and write the slots through typeIndexMap.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_AGG_BYTESDimension implements DimensionInterface {

	/**
	 * Traced through the static block: ListLong gets index 0 and ListString gets index 0, so
	 * typeLengthMap ends with ListLong = 1 and ListString = 1, and every other type stays at 0.
	 */
	SUBCR(DataType.ListLong, DataType.ListString),

	;

	/**
	 * The order in which the types are added is the order in which the static block hands out
	 * their slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor that takes a Boolean assigns it.
	 */
	boolean version;
	
	SUBCR_AGG_BYTESDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add( datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Assigning the Boolean to the primitive field unboxes it, so passing null throws
	 * NullPointerException.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add( datatype);
		this.sortorder = sortorder;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add( datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add( datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Two-type form; adds the types in argument order and uses the default sort order.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add( datatype1);
		this.datatypes.add( datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add( datatype1);
		this.datatypes.add( datatype2);
		this.sortorder = sortorder;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add( datatype1);
		this.datatypes.add( datatype2);
		this.version = version;
	}

	SUBCR_AGG_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-type slot totals shared by all constants; newDimensionSet relies on the static block
	 * having filled it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Instance initializer, so each constant gets its own empty map during construction, before
	 * the static block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Zeroing every type first lets the read below unbox a counter for any DataType.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// The index a type receives is its counter before the increment, so the first dimension
		// using ListLong gets 0 and the next would get 1.
		for (SUBCR_AGG_BYTESDimension d : SUBCR_AGG_BYTESDimension.values()) {
			for (DataType t : d.getDataTypes()) {
				int i = typeLengthMap.get(t);
				typeLengthMap.put(t, i+1);
				d.typeIndexMap.put(t, i);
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
	 * The id marks which cube the set belongs to; Collection.init is then given the slot totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_AGG_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the ListLong position recorded for this dimension; the setters below write that same
	 * position.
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
	 * String counterpart, using this dimension's ListString slot.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
