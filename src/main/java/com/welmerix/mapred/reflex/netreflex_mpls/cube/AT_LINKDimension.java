/*
 * Gives each grouping key of the AT_LINK cube a fixed slot in a DimensionSet, so callers read and
 * write keys by constant rather than by position. Once the constants exist, the static block
 * numbers them per data type. newDimensionSet then builds a set sized by those counts, and getLong
 * and setLong reach a slot through the constant's own index. All three constants hold ListLong, so
 * RouterA uses slot 0, RouterB slot 1 and IsIpv6 slot 2 of lLong.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LINKDimension implements DimensionInterface{
	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots per data type across all constants, filled by the static block; afterwards
	 * ListLong maps to 3 and every other type to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	AT_LINKDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	AT_LINKDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	AT_LINKDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	AT_LINKDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	AT_LINKDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	AT_LINKDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	AT_LINKDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	AT_LINKDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Slot of this constant within each of its types' lists; it stays empty until the static block
	 * has run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		// Walks constants in declaration order, so inserting or reordering constants shifts the
		// slots of those after them and changes the layout of every DimensionSet built here.
		for(AT_LINKDimension dimension:AT_LINKDimension.values())
			for(DataType d:dimension.getDataTypes()) {
				// The running count becomes this constant's index before it grows; IsIpv6 finds 2,
				// takes index 2 and leaves the count at 3.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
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
		d.id = CubeName.AT_LINK.getId();
		// Sizes each per-type list to typeLengthMap, so a slot exists for every constant before
		// any setter runs.
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both overloads write the slot that getLong reads, so they rely on a set made by
	 * newDimensionSet.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
