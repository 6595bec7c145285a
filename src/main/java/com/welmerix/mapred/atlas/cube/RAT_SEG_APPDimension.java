/*
 * Describes the five dimensions of the RAT_SEG_APP cube and where each one's value sits in a
 * DimensionSet. Every constant stores a single ListLong, so the static block numbers them 0 to 4
 * in declaration order. newDimensionSet builds a set tagged with the cube id from those totals,
 * and the accessors use a dimension's own index into the shared long list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_APPDimension implements DimensionInterface {
	/**
	 * All constants use the one-type constructor, so each has sort order DEFAULT, no name-id
	 * source and version false.
	 */
	DC(DataType.ListLong), RAT(DataType.ListLong), SEGMENT(DataType.ListLong), APP_CATEGORY(
			DataType.ListLong), APP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor; the name-id and version variants chain to it and keep its DEFAULT sort
	 * order.
	 */
	RAT_SEG_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * Filled by the static block; for every constant here it holds only a ListLong entry.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// give each dimension its slot within the list of every data type it uses
		for (RAT_SEG_APPDimension dimension : RAT_SEG_APPDimension.values()) {
			// Counts up per type: DC 0, RAT 1, SEGMENT 2, APP_CATEGORY 3, APP 4, which leaves a
			// ListLong total of 5 and 0 for every other type.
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
	 * Tags the set with the RAT_SEG_APP cube id and hands Collection.init the per-type totals:
	 * ListLong 5 and every other type 0.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the long list at this dimension's index, e.g. position 2 for SEGMENT.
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
}
