/*
 * Declares the dimensions of the APN_DEV_APPCAT cube, each holding one value of a single DataType
 * inside a shared DimensionSet. The static block gives every constant, in declaration order, the
 * next free slot in its type's list and totals the slots per type. newDimensionSet tags a set with
 * the cube id and sizes its lists from those totals, so the getters and setters reach a constant's
 * value by its slot only on sets built that way.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_APPCATDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	DEVICE(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong);

	/**
	 * Holds exactly one type, because every constructor creates it with capacity 1 and adds its
	 * single DataType argument.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * This is a primitive, so constants built without a version argument read false, and the
	 * Boolean constructors unbox their argument into it.
	 */
	boolean version;
	/**
	 * Slot count per DataType across all constants, filled once by the static block and passed to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	APN_DEV_APPCATDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_APPCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Each constant's own slot map, created as that constant is constructed so that the static
	 * block below can fill it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Counts per type in declaration order: with all four constants ListLong, DC gets 0, APN
		// 1, DEVICE 2 and APP_CATEGORY 3, leaving ListLong at 4 and every other type at 0.
		for (APN_DEV_APPCATDimension dimension: APN_DEV_APPCATDimension.values()) {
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
		d.id = CubeName.APN_DEV_APPCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public Long getLong(DimensionSet c) {
		// Reads the ListLong slot assigned in the static block, for example index 2 for DEVICE.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setLong(DimensionSet c, long data) {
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
