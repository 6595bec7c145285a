/*
 * Defines the dimensions of the SUBCR_SEGMENT cube and maps each one to slots in the typed lists
 * of a DimensionSet. A constant may hold one or two DataTypes. The static block gives the constant
 * one slot per type it holds and totals the slots per type. newDimensionSet builds a set tagged
 * with the cube's id and sized from those totals, and the Long and String accessors read or write
 * the constant's slot in the matching list.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension properties for Cube SUBCR_SEGMENT
 */

public enum SUBCR_SEGMENTDimension implements DimensionInterface {
	/**
	 * The single dimension holds both a ListLong and a ListString value, so it takes slot 0 in
	 * each list and both types end with a count of 1.
	 */
	SUBCR(DataType.ListLong,DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * The single-type constructors build a one-element type list; with this one the sort order is
	 * DEFAULT and version is false.
	 */
	private SUBCR_SEGMENTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * The constructor used by SUBCR: it keeps both types in the order given, with the DEFAULT sort
	 * order and a null nameIdSource.
	 */
	private SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	private SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2,
			String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	private SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2,
			SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	private SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2,
			Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);datatypes.add(datatype2);
		this.version = version;
	}

	private SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * An instance field, set up while each constant is built and filled by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Slots per DataType across all dimensions; types that no dimension uses stay at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (SUBCR_SEGMENTDimension dimension : SUBCR_SEGMENTDimension.values()) {
			// Gives the dimension one slot per type it lists; the current count is the slot and
			// the stored count is one higher.
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, --i);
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
	 * The cube id is set on the new set before Collection.init sizes its lists from the totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_SEGMENT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Uses slot 0 of the ListLong list for SUBCR.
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
	 * Reads the dimension's ListString slot, kept apart from its ListLong value; for SUBCR both
	 * are slot 0 in their own lists.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	/**
	 * Writes the ListString slot only; the Long value of the same dimension is unchanged.
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
