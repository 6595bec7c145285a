/*
 * Describes the dimensions of the SUBCR_DEV_IB cube and maps each onto slots of a DimensionSet.
 * Each constant lists the value types it holds, and a static pass numbers each constant's types
 * within that type's list while totalling the slots each type needs. newDimensionSet builds a set
 * sized by those totals and tagged with the cube's id. The accessors read or write a constant's
 * value at its own recorded slot, so two dimensions that share a type never share a slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_DEV_IBDimension implements DimensionInterface {

	/**
	 * DC comes first, so it claims long slot 0 and SUBCR's long moves to slot 1, while SUBCR's
	 * string still takes string slot 0.
	 */
	DC(DataType.ListLong),
	SUBCR(DataType.ListLong ,DataType.ListString );
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Single-type constructor used by DC; it sets the default sort order, which the constructors
	 * chaining through this(datatype) inherit.
	 */
	SUBCR_DEV_IBDimension(DataType datatype)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,String nameIdSource,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,SortOrder sortorder,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,SortOrder sortorder,String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Two-type constructor used by SUBCR; the argument order is the order in which the static pass
	 * assigns its slots.
	 */
	SUBCR_DEV_IBDimension(DataType datatype1,DataType datatype2)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1,DataType datatype2,String nameIdSource)
	{
		this(datatype1 ,datatype2 );
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1,DataType datatype2,SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1,DataType datatype2,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}
	
	SUBCR_DEV_IBDimension(DataType datatype1,DataType datatype2,SortOrder sortorder,String nameIdSource,Boolean version)
	{
		this(datatype1 ,datatype2 );
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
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
	//Dimension set specific structure
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * After the static pass this holds 2 for ListLong, 1 for ListString and 0 for every other
	 * type.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Zeroing every type first lets the loop read a count without a missing entry; walking
	 * values() in declaration order then fixes each slot, so inserting a constant before SUBCR
	 * would shift its long slot.
	 */
	static
	{
		typeLengthMap = new EnumMap(DataType.class);
		for(DataType d:DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(SUBCR_DEV_IBDimension dimension : SUBCR_DEV_IBDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d ,i);
			}
		}
	}
	
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}

	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}
	
	/**
	 * A fresh set per call, tagged with this cube's id; Collection.init receives the totals above,
	 * two longs and one string.
	 */
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_DEV_IB.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	/**
	 * DC and SUBCR read different entries of the same long list, slot 0 and slot 1, each through
	 * its own index map.
	 */
	public Long getLong(DimensionSet c)
	{
		return c.lLong.get(typeIndexMap.get(DataType.ListLong)); 
	}
	
	public void setLong(DimensionSet c ,long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c ,Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong) ,data);
	}

	/**
	 * Only SUBCR holds a string; DC has no ListString entry, so the index lookup for it yields
	 * null.
	 */
	public String getString(DimensionSet c)
	{
		return c.lString.get(typeIndexMap.get(DataType.ListString)); 
	}
	
	public void setString(DimensionSet c ,String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString) ,data);
	}
	
}
