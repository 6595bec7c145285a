/*
 * Lists the dimensions of the RAT_SEG_TT_APP cube as enum constants, each holding one DataType
 * plus a sort order, an optional name source and a version flag. A static block gives every
 * dimension a slot in the list for its type and totals the slots per type. newDimensionSet sizes a
 * DimensionSet from those totals and tags it with the cube's id. The long getter and setters then
 * read or write a dimension's slot through its own index map.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_TT_APPDimension implements DimensionInterface {

	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	TT_APP(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	SEGMENT(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Ends at 5 for ListLong, because all five constants use that type, and at 0 for every other
	 * type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Slots follow declaration order: DC gets ListLong slot 0, RAT 1, TT_APP 2, TT_APP_CAT 3
		// and SEGMENT 4. Reordering the constants changes every position in a DimensionSet.
		for (RAT_SEG_TT_APPDimension d : RAT_SEG_TT_APPDimension.values()) {
			for (DataType type : d.getDataTypes()) {
				int i = typeLengthMap.get(type);
				typeLengthMap.put(type, i + 1);
				d.typeIndexMap.put(type, i);
			}
		}
	};

	/**
	 * Every constant uses this constructor, so each has sort order DEFAULT, a null name source and
	 * version false.
	 */
	RAT_SEG_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	RAT_SEG_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * An instance field initialized during construction, so it already exists when the static
	 * block fills it. Both getters hand out this map itself.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Sized from the per-type totals, so ListLong has one position for each of the five
	 * dimensions.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the position recorded for this dimension in the ListLong list; each constant has
	 * exactly one such slot.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload that writes the same ListLong slot as the primitive setter.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
