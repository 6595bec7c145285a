/*
 * Defines the GPRS_CUBE dimensions as enum constants and gives each one a fixed slot in a
 * DimensionSet. Each constant carries one DataType, a sort order and an optional nameIdSource. The
 * static block assigns each constant, in declaration order, the next free index in the list for
 * its type. typeLengthMap ends up holding the per-type counts that size new sets. newDimensionSet
 * builds a set with this cube's id, and the get and set methods reach a constant's slot through
 * its typeIndexMap.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GPRS_CUBEDimension implements DimensionInterface {
	/**
	 * The three ListLong constants take long slots 0, 1 and 2 in this order, so reordering
	 * constants moves their slots.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	/**
	 * The three ListString constants take string slots 0, 1 and 2, each also naming a
	 * nameIdSource.
	 */
	K_NSE_ID(DataType.ListString,"SNT_NSE_ID_BS"),
	K_SERVNAME(DataType.ListString,"SNT_SERVNAME_BS"),
	K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	private GPRS_CUBEDimension(DataType datatype)
	{
		// Constants built with only a type get SortOrder.DEFAULT, a null nameIdSource and version
		// false.
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder=SortOrder.DEFAULT;
	}
	private GPRS_CUBEDimension(DataType datatype,String nameIdSource)
	{
		this(datatype);
		this.nameIdSource=nameIdSource;
	}
	private GPRS_CUBEDimension(DataType datatype,Boolean version)
	{
		this(datatype);
		this.version=version;
	}
	private GPRS_CUBEDimension(DataType datatype,SortOrder sortorder)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
	}
	private GPRS_CUBEDimension(DataType datatype,String nameIdSource,Boolean version)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource=nameIdSource;
		this.version=version;
	}
	private GPRS_CUBEDimension(DataType datatype,SortOrder sortorder,Boolean version)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
		this.version=version;
	}
	private GPRS_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
	}
	private GPRS_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
		this.version=version;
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
	public boolean isVersion()
	{
		return version;
	}
	/**
	 * Filled by the static block after every constant exists, since a slot depends on the
	 * constants before it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Runs after all enum constants are built; here the loop ends with ListLong at 3, ListString
	 * at 3 and every other type at 0.
	 */
	static
	{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(GPRS_CUBEDimension dimension:GPRS_CUBEDimension.values())
		{
			for(DataType d:dimension.getDataTypes())
			{
				// Every type starts at 0, so this never finds null, and the count before the
				// increment is the constant's index.
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d)
	{
		// Returns null for any type this dimension does not hold.
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d=new DimensionSet();
		d.id=CubeName.GPRS_CUBE.getId();
		// Hands Collection.init the per-type slot counts from the static block.
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c)
	{
		// Reads this constant's ListLong slot; for a string dimension the index lookup yields
		// null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c,long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c,Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public String getString(DimensionSet c)
	{
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	/**
	 * Writes into this constant's own ListString slot.
	 */
	public void setString(DimensionSet c,String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
