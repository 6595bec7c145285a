/*
 * Lists the dimensions of the RAT_RNC_BASE cube, each holding one value of a single data type, and
 * maps each dimension to a fixed slot inside a DimensionSet. A static block numbers the dimensions
 * per data type in declaration order. newDimensionSet builds a set tagged with the cube's id and
 * sized from those counts, and the getters and setters read or write a dimension's slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_BASEDimension implements DimensionInterface {
	/**
	 * In this order the static block gives DC through RNC ListLong slots 0 to 4 and CELL_SECTOR
	 * ListString slot 0. That leaves typeLengthMap at 5 for ListLong, 1 for ListString and 0 for
	 * every other type.
	 */
	DC(DataType.ListLong), RAT(DataType.ListLong), GGSN(DataType.ListLong), SGSN(
			DataType.ListLong), RNC(DataType.ListLong), CELL_SECTOR(
			DataType.ListString, "SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Primitive, so a constant built without a version flag gets false, as every constant here
	 * does.
	 */
	boolean version;

	private RAT_RNC_BASEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private RAT_RNC_BASEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Passing a null Boolean here throws when it is unboxed into the primitive field.
	 */
	private RAT_RNC_BASEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private RAT_RNC_BASEDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Held per constant rather than statically and filled by the static block below; each map ends
	 * with one entry, for the dimension's single data type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Relies on typeLengthMap having been zeroed just above, because the int assignment
		// unboxes the count it reads.
		for (RAT_RNC_BASEDimension dimension : RAT_RNC_BASEDimension.values()) {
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

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Looks up the ListLong slot, so for CELL_SECTOR, which holds only a ListString slot, the
	 * lookup yields null.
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

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
