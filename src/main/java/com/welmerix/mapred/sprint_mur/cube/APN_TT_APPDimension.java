/*
 * Defines the four grouping keys of the APN_TT_APP cube as enum constants, each tied to one
 * DataType list, and fixes where each key sits inside a DimensionSet. After all constants exist,
 * the static block numbers them within their DataType and totals each type. newDimensionSet builds
 * a set of that size stamped with the cube id. The long getters and setters then address a set
 * through each constant's stored position.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * <code>APN_TT_APPDimension</code>
 * 
 * Enumeration for Dimension for APN_TT_APP Cube
 * 
 */
public enum APN_TT_APPDimension implements DimensionInterface {

	/**
	 * All four constants are ListLong, so declaration order gives them positions 0 to 3, and
	 * typeLengthMap ends with ListLong 4 and 0 for every other type.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	TT_APP(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	APN_TT_APPDimension(DataType datatype)
	{
		// Every constructor stores exactly one type, which keeps each constant to one slot.
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	APN_TT_APPDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	APN_TT_APPDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	APN_TT_APPDimension(DataType datatype, SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes()
	{
		return this.datatypes;
	}
	
	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource()
	{
		return this.nameIdSource;
	}
	
	public boolean isVersion(){
		return this.version;
	}
	
	/**
	 * Initialized during each constant's construction, so the map is present, empty, when the
	 * static block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Must stay declared before the static block, which reads and updates it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(APN_TT_APPDimension dimension : APN_TT_APPDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				// The running count is this constant's position; incrementing it reserves the next
				// position for the following constant.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d)
	{
		return this.typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_TT_APP.getId();
		// Sizes the set's lists from the totals, so each of the four long positions exists before
		// a setter is called.
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Only ListLong accessors exist here, matching the single type used by the constants.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

}
