/*
 * Defines the dimensions of one cube as enum constants, each holding the data type of its value
 * plus an optional sort order, name source and version flag. It maps each dimension to a slot in a
 * DimensionSet. A static block numbers the slots per data type in constant order and counts them.
 * newDimensionSet lays out a set from those counts, and the Long accessors read and write a
 * dimension's slot through its index.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_URLDimension implements DimensionInterface {
	
		/**
		 * All six constants use the one-argument form with ListLong, so they get ListLong indices
		 * 0 to 5 in this order (DC 0 through APP_TYPE 5), and every other type count stays 0.
		 */
		DC(DataType.ListLong),
		RAT(DataType.ListLong),
		DEVICE(DataType.ListLong),
		URL_CATEGORY(DataType.ListLong),
		SP(DataType.ListLong),
		APP_TYPE(DataType.ListLong)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	

	private RAT_DEV_URLDimension(DataType datatype)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private RAT_DEV_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * The Boolean forms unbox into the primitive version field, so passing null throws
	 * NullPointerException; constants built without a flag keep version false.
	 */
	private RAT_DEV_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * This form never sets sortorder, so getSortOrder returns null for a constant built with it.
	 */
	private RAT_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
								
	static 
	{
		for(DataType d: DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for (RAT_DEV_URLDimension d: RAT_DEV_URLDimension.values()) 
		{
			for(DataType t: d.getDataTypes())
			{
				int i = typeLengthMap.get(t);
				typeLengthMap.put(t, i+1);
				// typeIndexMap is an instance field, filled in during each constant's
				// construction, so it already exists when this block runs even though it is
				// declared later.
				d.typeIndexMap.put(t, i); 
			}
		}
	}
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
			return typeIndexMap.get(d);
	}


	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_DEV_URL.getId();
		Collection.init( d, typeLengthMap);
		return d;
	}


		
		/**
		 * The index selects which entry of the set's lLong list belongs to this dimension.
		 */
		public Long getLong(DimensionSet c)
		{
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		
		public void setLong(DimensionSet c, long data)
		{
			 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		
		public void setLong(DimensionSet c, Long data)
		{
			 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		
}
