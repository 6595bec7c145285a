/*
 * Describes the single dimension of the SUBCR_AGG_BYTES cube and maps it onto slots of a
 * DimensionSet. Each constant lists the value types it holds, and a static pass gives each of
 * those types an index within that type's list while counting how many slots each type needs.
 * newDimensionSet builds a set sized from those counts and tagged with the cube's id. The get and
 * set methods then read or write a constant's value at its recorded slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_AGG_BYTESDimension implements DimensionInterface {
	
	/**
	 * SUBCR holds a long and a string, so after the static pass it owns slot 0 of the long list
	 * and slot 0 of the string list.
	 */
	SUBCR(DataType.ListLong ,DataType.ListString );
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Single-type constructor that sets the default sort order; the constructors that chain to it
	 * with this(datatype) inherit that default.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,String nameIdSource,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,SortOrder sortorder,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,SortOrder sortorder,String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Two-type constructor used by SUBCR; types are added in argument order, which is the order
	 * the static pass later walks them.
	 */
	SUBCR_AGG_BYTESDimension(DataType datatype1,DataType datatype2)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype1,DataType datatype2,String nameIdSource)
	{
		this(datatype1 ,datatype2 );
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype1,DataType datatype2,SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype1,DataType datatype2,Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}
	
	SUBCR_AGG_BYTESDimension(DataType datatype1,DataType datatype2,SortOrder sortorder,String nameIdSource,Boolean version)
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
	 * Per-type total of slots across all constants; the static block fills it and newDimensionSet
	 * passes it on to size the set.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Zeroes every type's count first so each later lookup finds an entry, then walks the
	 * constants in declaration order, giving each type the current count as its index and raising
	 * the count by one; reordering or adding constants shifts the slots of those after them.
	 */
	static
	{
		typeLengthMap = new EnumMap(DataType.class);
		for(DataType d:DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(SUBCR_AGG_BYTESDimension dimension : SUBCR_AGG_BYTESDimension.values())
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
	 * Each call builds a fresh set; the id ties it to this cube, and Collection.init receives the
	 * per-type totals, here one long and one string.
	 */
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_AGG_BYTES.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	/**
	 * Reads this constant's long at its recorded slot; a constant without a ListLong type has no
	 * entry, so the index lookup yields null.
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
	 * Reads the string stored for this constant, which for SUBCR is slot 0 of the string list.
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
