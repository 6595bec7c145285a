/*
 * Defines the dimensions of the TOP_DEV_BYTES cube, each holding one value of a single data type
 * inside a shared DimensionSet. After all constants exist, the static block gives each dimension a
 * slot index within its type's list and totals the slots per type. newDimensionSet sizes a fresh
 * set from those totals, and getLong and setLong read and write the dimension's own slot.
 * BYTES_COUNT alone carries a descending sort order.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_BYTESDimension implements DimensionInterface 
{
	DC(DataType.ListLong), 
	BYTES_COUNT(DataType.ListLong, SortOrder.DESC), 
	DEVICE(DataType.ListLong);

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Sort order falls back to DEFAULT; nameIdSource stays null and version false unless a wider
	 * constructor sets them.
	 */
	private TOP_DEV_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Filled only by the static block, because enum constructors run before the static maps
	 * declared below them are initialized; maps each of this dimension's types to its position in
	 * that type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_DEV_BYTESDimension dimension : TOP_DEV_BYTESDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// Each index is the count before the increment. Example: all three constants are
				// ListLong, so the count goes 0, 1, 2, 3, and DC, BYTES_COUNT and DEVICE get
				// indexes 0, 1 and 2.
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
	 * The set is tagged with this cube's id and sized from the per-type totals, which gives three
	 * ListLong slots and zero of every other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_DEV_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Every dimension here is ListLong, so the index lookup always finds an entry; for example,
	 * DEVICE reads lLong element 2.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get((int)typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set((int)typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set((int)typeIndexMap.get(DataType.ListLong), data);
	}
}
