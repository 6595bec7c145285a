/*
 * Defines the two string dimensions of the VSUK_CUBE cube, MACID and FEED_TYPE, and lays them out
 * as slots in a shared DimensionSet. A static pass numbers each dimension's types in declaration
 * order and totals them per type. newDimensionSet stamps a new set with the cube id and passes it
 * those totals, and getString/setString use a dimension's ListString slot.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum VSUK_CUBEDimension implements DimensionInterface {
	/**
	 * Declaration order fixes the slots: MACID takes ListString slot 0 and FEED_TYPE takes slot 1,
	 * so swapping the two swaps where each value is stored.
	 */
	MACID (DataType.ListString),
	FEED_TYPE (DataType.ListString)

	;
		
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	
	String nameIdSource = null;
	/**
	 * False by default; only a constructor taking a Boolean sets it, and a null there would fail
	 * on unboxing.
	 */
	boolean version;
	
	/**
	 * Used by both constants; it sets the sort order to SortOrder.DEFAULT.
	 */
	VSUK_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	VSUK_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	VSUK_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	VSUK_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	VSUK_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	VSUK_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	VSUK_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	VSUK_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes()
	{
		return datatypes;
	}
	
	public SortOrder getSortOrder()
	{
		return sortorder;
	}
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	
	public boolean isVersion()
	{
		return version;
	}

	/**
	 * Totals per type over all dimensions; they end at ListString 2 and zero for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		int i;
		// Assigned here because enum constructors may not refer to these static fields; values()
		// walks the constants in ordinal order.
		for (VSUK_CUBEDimension dimension : VSUK_CUBEDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with VSUK_CUBE's id before passing the totals to Collection.init.
		d.id = CubeName.VSUK_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads slot 0 for MACID or slot 1 for FEED_TYPE from c's string list.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}


}
