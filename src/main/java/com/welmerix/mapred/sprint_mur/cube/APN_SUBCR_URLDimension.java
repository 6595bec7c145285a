/*
 * Defines the four grouping keys of the APN_SUBCR_URL cube as enum constants, each tied to one
 * DataType list, and fixes where each key sits inside a DimensionSet. Once every constant is
 * built, the static block counts how many constants use each DataType and gives each constant its
 * position within that type's list. newDimensionSet sizes a fresh set from those counts and stamps
 * it with the cube's id. The typed getters and setters then read and write a set through the
 * stored position, so the set has to share that layout.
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
 * <code>APN_SUBCR_URLDimension</code>
 * 
 * Enumeration for Dimension for APN_SUBCR_URL Cube
 * Record to aggregate on : DC, APN, SUBCR, URL_CATEGORY
 * 
 */
public enum APN_SUBCR_URLDimension implements DimensionInterface {

	/**
	 * Positions follow declaration order: DC, APN and URL_CATEGORY take ListLong positions 0, 1
	 * and 2, and SUBCR takes ListString position 0. Inserting or reordering constants moves the
	 * positions of later constants of the same type.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	APN_SUBCR_URLDimension(DataType datatype)
	{
		// Every constructor stores exactly one type, so the static block gives each constant
		// exactly one slot.
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	APN_SUBCR_URLDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	APN_SUBCR_URLDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * This instance initializer runs while each constant is constructed, so the map already
	 * exists, empty, when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Declared ahead of the static block so it is already created when the block runs; afterwards
	 * it holds ListLong 3, ListString 1 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(APN_SUBCR_URLDimension dimension : APN_SUBCR_URLDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				// The current count becomes this constant's position, and the count then grows by
				// one for the next constant of the same type.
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
		d.id = CubeName.APN_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * For SUBCR there is no ListLong entry in typeIndexMap, so the lookup yields null.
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

	public String getString(DimensionSet c) {
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}

}
