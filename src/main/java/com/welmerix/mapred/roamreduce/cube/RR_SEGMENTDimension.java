/*
 * Describes the single dimension of the RR_SEGMENT cube, a string-valued RR_SEGMENT_TYPE, and
 * reads and writes its value inside a DimensionSet. When the enum loads, the static block gives
 * each constant a slot index within its data type and totals the slots per type. newDimensionSet
 * passes those totals to Collection.init and stamps the cube id, and getString and setString then
 * find the slot through the constant's index map. Slots are numbered in declaration order, so
 * adding or reordering constants moves values to different slots.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_SEGMENTDimension implements DimensionInterface {
	RR_SEGMENT_TYPE(DataType.ListString, "SNT_GENERIC");

	/**
	 * Every constructor puts exactly one type in this list, so the static block assigns one slot
	 * to each constant.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private RR_SEGMENTDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
		
	private RR_SEGMENTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private RR_SEGMENTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private RR_SEGMENTDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private RR_SEGMENTDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private RR_SEGMENTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private RR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	
	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}	

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The instance initializer fills this during each constant's construction, which happens
	 * before the static block below reads it.
	 */
	EnumMap<DataType, Integer> typeIndexMap;
	{
		typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	}
	
	static {
		// Enum static initializers run after all constants exist, so values() is complete here.
		// Every type starts at zero, and each constant's type takes the current count as its index
		// and then increments it. RR_SEGMENT_TYPE therefore gets ListString index 0, and the
		// ListString total becomes 1.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(RR_SEGMENTDimension dimension : RR_SEGMENTDimension.values())
		{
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
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_SEGMENT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
