/*
 * Describes the four dimensions of the APN_TT_APP cube, all of type ListLong, and gives each a
 * fixed slot in the long list of a DimensionSet. Once the constants exist, the static block
 * numbers them in declaration order and records the total per type. newDimensionSet creates a set
 * tagged with this cube's id from those totals, and getLong and setLong read and write a
 * dimension's slot. Adding, removing or reordering constants shifts the slots.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_TT_APPDimension implements DimensionInterface {
	/**
	 * All four use the one-argument constructor, so each has the DEFAULT sort order, a null
	 * nameIdSource and a version of false.
	 */
	DC(DataType.ListLong), APN(DataType.ListLong), TT_APP_CAT(DataType.ListLong), TT_APP(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	APN_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	APN_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxes version into the primitive field, so a null argument would throw a
	 * NullPointerException.
	 */
	APN_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	static EnumMap<DataType, Integer> typeLengthMap;

	// Give each dimension its slot within the list of its data type and count the slots per type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// With every constant ListLong, DC, APN, TT_APP_CAT and TT_APP get slots 0 to 3. The
		// ListLong total ends at 4 and every other type stays at 0.
		for (APN_TT_APPDimension dimension : APN_TT_APPDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				Integer i = typeLengthMap.get(d);
				// ++i raises the total first, so i - 1 is the slot this dimension takes.
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, i - 1);
			}
		}
	}

	/**
	 * This instance initializer runs in each constructor, before the static block above writes
	 * into the map.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with APN_TT_APP's cube id and hands Collection.init the totals: four long slots
	 * and zero of every other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Every dimension here maps ListLong, so this lookup always finds a slot.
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
