/*
 * Declares the four dimensions of this cube, each stored as one long, and fixes where each one
 * sits in a DimensionSet's long list. The static block numbers the dimensions per data type in
 * declaration order. newDimensionSet builds a set tagged with this cube's id from CubeName and
 * sized by those counts. FLOW_COUNT is the only dimension with a descending sort order.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_APP_FLOWSDimension implements DimensionInterface{
	
	/**
	 * Numbering follows this order: DC 0, TT_APP_CAT 1, FLOW_COUNT 2 and TT_APP 3, for a total of
	 * 4 long slots. Moving a constant moves its slot.
	 */
	DC(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	FLOW_COUNT(DataType.ListLong, SortOrder.DESC),
	TT_APP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * A primitive field, so it is false unless a constructor taking a version sets it.
	 */
	boolean version;
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private TOP_TT_APP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block; each dimension keeps its own map from type to position.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Every type starts at 0, so the unboxing get below always finds a value.
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(TOP_TT_APP_FLOWSDimension dimension : TOP_TT_APP_FLOWSDimension.values()) {
			for(DataType d : dimension.getDataTypes())
			{
				// The running count for the type becomes this dimension's index, then advances for
				// the next dimension.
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
	 * Each call builds an independent set, sized from typeLengthMap, which counts 4 long slots
	 * here.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_TT_APP_FLOWS.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// All four dimensions have a long position, so this read works for any of them.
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
