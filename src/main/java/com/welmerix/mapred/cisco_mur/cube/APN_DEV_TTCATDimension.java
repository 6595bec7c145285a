/*
 * Declares the dimensions of the APN_DEV_TTCAT cube, each storing one value of one DataType in a
 * DimensionSet shared by all of them. At class load the static block hands each constant, in
 * declaration order, the next unused index in its type's list and records how many indexes each
 * type needs. newDimensionSet stamps the cube id on a new set and sizes its lists from those
 * counts, which the slot-based getters and setters below rely on.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_TTCATDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	DEVICE(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong);

	/**
	 * Always a one-element list, since each constructor adds only its single DataType argument.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Defaults to false for constants built without a version argument, and the Boolean
	 * constructors unbox their argument into this primitive field.
	 */
	boolean version;
	/**
	 * Number of slots each DataType needs in a set, built by the static block and used by
	 * newDimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	APN_DEV_TTCATDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	APN_DEV_TTCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_DEV_TTCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_DEV_TTCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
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
	 * Built during each constant's construction, which runs before the static block, so the block
	 * can fill it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Indexes count up per type: DC takes 0, APN 1, DEVICE 2 and TT_APP_CAT 3, so ListLong
		// ends at 4 while every other type stays at 0.
		for (APN_DEV_TTCATDimension dimension: APN_DEV_TTCATDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
		d.id = CubeName.APN_DEV_TTCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setLong(DimensionSet c, long data) {
		// Writes to the same ListLong slot that getLong reads, for example index 3 for TT_APP_CAT.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
