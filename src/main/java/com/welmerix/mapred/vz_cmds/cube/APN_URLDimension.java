/*
 * Describes the five dimensions of the APN_URL cube and where each dimension's value sits inside a
 * DimensionSet. Every constant holds a single ListLong type. The static block after the constants
 * gives each one a position in the set's long list and counts how many slots of each type the cube
 * needs. newDimensionSet builds a set tagged with the APN_URL cube id and sized from those counts.
 * getLong and setLong then read or write a dimension's value at its assigned position.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_URLDimension implements DimensionInterface {

	/**
	 * All five constants use the one-argument constructor, so each gets SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	APN_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	APN_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_URLDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return this.version;
	}


	/**
	 * Filled by the static block below, not by a constructor, so it is still empty while the
	 * constants are being built; getIndex and the long accessors find their index only after class
	 * initialization has finished.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	static {
		// Seeding every type with zero lets the lookup below unbox without meeting a null, and
		// leaves any type no dimension uses at a count of zero.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Positions follow declaration order: DC gets 0, APN 1, URL_CATEGORY 2, SP 3 and APP_TYPE
		// 4, and ListLong ends with a count of 5.
		for (APN_URLDimension dimension : APN_URLDimension.values()) {
			for (DataType datatype : dimension.getDataTypes()) {
				int i = typeLengthMap.get(datatype);
				typeLengthMap.put(datatype, i+1);
				dimension.typeIndexMap.put(datatype, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_URL.getId();
		// Collection.init receives the per-type counts: five for ListLong and zero for every other
		// type.
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
}
