/*
 * Describes the two key columns of the MERGE_CIBER_CUBE as enum constants tagged with their data
 * types, and fixes where each column sits in a DimensionSet. The static block numbers the
 * constants' slots per type and totals the slots each type needs. newDimensionSet stamps the cube
 * id and passes those totals to Collection.init, and the getLong and setLong methods go through
 * the constant's typeIndexMap to reach its entry in lLong.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MERGE_CIBER_CUBEDimension implements DimensionInterface {
	/**
	 * Both constants hold longs, so the static block gives MDN ListLong slot 0 and FEED_TYPE slot
	 * 1, which leaves a ListLong count of 2.
	 */
	MDN(DataType.ListLong),
FEED_TYPE(DataType.ListLong)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Both constants use this constructor, which sets the default sort order; the other
	 * constructors take an explicit order, a name source or a version flag.
	 */
	private MERGE_CIBER_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private MERGE_CIBER_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	};

	public boolean isVersion() {
		return version;
	}

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow the order of values(), so reordering or inserting constants changes which
		// slot each one reads and writes.
		for (MERGE_CIBER_CUBEDimension dimension : MERGE_CIBER_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	/**
	 * This is an instance field, created as each constant is built, so it already exists when the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MERGE_CIBER_CUBE.getId();
		Collection.init(d, MERGE_CIBER_CUBEDimension.typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// Called on MDN this reads lLong index 0, and on FEED_TYPE it reads index 1.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
