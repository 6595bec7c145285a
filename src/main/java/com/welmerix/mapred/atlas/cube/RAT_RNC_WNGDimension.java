/*
 * Describes the six dimensions of the RAT_RNC_WNG cube and where each one's value sits in a
 * DimensionSet. Each constant records its data types, sort order, name-id source and version flag.
 * Once all constants exist, the static block numbers them per data type. newDimensionSet then
 * builds a set from the per-type totals, and the typed accessors read or write a dimension's own
 * slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_WNGDimension implements DimensionInterface {
	/**
	 * GGSN and SGSN take two types, so each owns both a ListLong slot and a ListString slot;
	 * CELL_SECTOR owns only a ListString slot.
	 */
	DC(DataType.ListLong), RAT(DataType.ListLong), GGSN(
			DataType.ListLong, DataType.ListString, "SNT_GGSN"), SGSN(
			DataType.ListLong, DataType.ListString, "SNT_SGSN"), RNC(
			DataType.ListLong), CELL_SECTOR(DataType.ListString, "SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Used by DC, RAT and RNC; it sets sort order DEFAULT, which the constructors that chain here
	 * keep.
	 */
	RAT_RNC_WNGDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	/**
	 * Used by GGSN and SGSN; it chains to the two-type constructor, which keeps the types in the
	 * given order.
	 */
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2,
			String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2,
			SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2,
			SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * This dimension's position in each data type's list, filled by the static block; a type the
	 * dimension doesn't store has no entry, so getIndex returns null for it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Running count per data type; once the static block ends, it holds the list length a
	 * DimensionSet needs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// give each dimension its slot within the list of every data type it uses
		for (RAT_RNC_WNGDimension dimension : RAT_RNC_WNGDimension.values()) {
			// Each use takes the current count as its index, then raises it: ListLong goes DC 0,
			// RAT 1, GGSN 2, SGSN 3, RNC 4, and ListString goes GGSN 0, SGSN 1, CELL_SECTOR 2,
			// leaving totals of 5 and 3.
			for (DataType d : dimension.getDataTypes()) {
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
	 * Tags the set with the cube id and hands the per-type totals (ListLong 5, ListString 3) to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_RNC_WNG.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Needs a ListLong slot; CELL_SECTOR has none, so its index lookup gives null.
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
	 * Only GGSN, SGSN and CELL_SECTOR have a ListString slot; for the other dimensions the lookup
	 * gives null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
