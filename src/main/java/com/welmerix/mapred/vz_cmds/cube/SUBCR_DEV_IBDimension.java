/*
 * Describes the dimension layout of the SUBCR_DEV_IB cube: DC carries one ListLong value, and
 * SUBCR carries a ListLong and a ListString. The static initializer gives each constant a slot in
 * each typed list it uses and counts the slots per DataType. newDimensionSet tags a DimensionSet
 * with the cube id and passes those counts to Collection.init. The getters and setters then reach
 * a constant's value in a DimensionSet through the slots it was given.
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
 * DC is declared first, so it takes ListLong slot 0 and pushes SUBCR's ListLong to slot 1;
 * swapping the two constants swaps those slots in every DimensionSet.
 */
public enum SUBCR_DEV_IBDimension implements DimensionInterface {  //all dimensions of tuple  
		DC(DataType.ListLong), 
		SUBCR(DataType.ListLong, DataType.ListString),
;

	/**
	 * Typed values this dimension occupies, in constructor argument order; the static block hands
	 * out one slot per entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * After the static block this holds ListLong=2, ListString=1 and 0 for every other DataType.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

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
	 * Base one-type constructor, used by DC; it sets SortOrder.DEFAULT, and the overloads chaining
	 * here inherit that default.
	 */
	SUBCR_DEV_IBDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_DEV_IBDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Two-type constructor used by SUBCR, likewise defaulting to SortOrder.DEFAULT.
	 */
	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}

	SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Slots of this constant per DataType, filled by the static block once all constants have been
	 * built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Trace: DC takes ListLong count 0 as its slot and raises the count to 1. SUBCR takes
		// ListLong 1 and raises it to 2, then takes ListString 0 and raises it to 1.
		for (SUBCR_DEV_IBDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d).intValue();
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, (i));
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
	 * The id ties the set to this cube, and the totals from the static block give the set room for
	 * both constants' slots.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_DEV_IB.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads index 0 of c.lLong for DC and index 1 for SUBCR; it throws NullPointerException for a
	 * constant lacking ListLong.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong).intValue());
	}

	/**
	 * Writes the same slot getLong reads, boxing the primitive argument.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}	

	/**
	 * DC has no ListString entry, so calling this on DC throws NullPointerException at intValue();
	 * SUBCR reads index 0.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString).intValue());
	}

	/**
	 * Like getString, this works only on SUBCR, writing its ListString slot 0.
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString).intValue(), data);
	}	

}
