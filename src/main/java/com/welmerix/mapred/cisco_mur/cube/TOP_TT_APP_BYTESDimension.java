/*
 * Lists the four dimensions of this cube, each holding a single long value, and fixes each one's
 * position in a DimensionSet's long list. The static block numbers the dimensions per data type in
 * declaration order. newDimensionSet then sizes a new set from the resulting counts and tags it
 * with this cube's id from CubeName. Only BYTES_COUNT carries a descending sort order; the others
 * get SortOrder.DEFAULT.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_APP_BYTESDimension implements DimensionInterface{
	
	/**
	 * All four use the long list, so DC takes index 0, TT_APP_CAT 1, BYTES_COUNT 2 and TT_APP 3,
	 * and the long list needs 4 slots.
	 */
	DC(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	BYTES_COUNT(DataType.ListLong, SortOrder.DESC),
	TT_APP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * A primitive field, so it is false unless a constructor taking a version sets it; no constant
	 * here passes one.
	 */
	boolean version;
	
	private TOP_TT_APP_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_TT_APP_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null version here throws NullPointerException.
	 */
	private TOP_TT_APP_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private TOP_TT_APP_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private TOP_TT_APP_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_TT_APP_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_TT_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_TT_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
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
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Declared after the constants, but still ready before the static block fills it, because
	 * instance field initializers run as each constant is built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	/**
	 * Counts slots per data type across all dimensions, and doubles as the next free index during
	 * numbering.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(TOP_TT_APP_BYTESDimension dimension : TOP_TT_APP_BYTESDimension.values()) {
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Returns a fresh set on each call; its lists follow the positions assigned in the static
	 * block.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_TT_APP_BYTES.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// Every dimension here has a long position, so this lookup succeeds for all four.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
