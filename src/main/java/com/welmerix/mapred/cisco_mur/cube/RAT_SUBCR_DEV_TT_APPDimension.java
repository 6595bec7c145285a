/*
 * Declares the five dimensions of this cube, each carrying one DataType, a sort order, an optional
 * name-id source and a version flag, and decides where each dimension's value sits inside a
 * DimensionSet. After the constants exist, a static block hands every dimension a slot in its
 * type's list and totals the slots per type. newDimensionSet sets the cube id and passes those
 * totals to Collection.init, after which the typed getters and setters reach each dimension's
 * value at its slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_TT_APPDimension implements DimensionInterface {
	
	/**
	 * Slots come from declaration order: DC, RAT, TT_APP_CAT and DEVICE get ListLong slots 0, 1, 2
	 * and 3, and SUBCR gets ListString slot 0, giving four ListLong entries and one ListString
	 * entry per set.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * Only SUBCR is given a name-id source; every other dimension has nameIdSource null.
	 */
	SUBCR(DataType.ListString,"SNT_GENERIC"),
	TT_APP_CAT(DataType.ListLong),
	DEVICE(DataType.ListLong), ;
	
	
	ArrayList<DataType> datatypes;
	com.welmerix.mapred.common.collection.SortOrder sortorder;
	String nameIdSource;
	/**
	 * A primitive, so it is false unless a version-taking constructor sets it; a null Boolean
	 * given to one of those fails when unboxed.
	 */
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = com.welmerix.mapred.common.collection.SortOrder.DEFAULT;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * Does not call the one-argument constructor, so a constant built with it keeps a null
	 * sortorder.
	 */
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder,String nameIdSource,Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	@Override
	public com.welmerix.mapred.common.collection.SortOrder getSortOrder() {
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
	 * Created as part of each constant's construction, so the static block can fill it in.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	// Give each dimension its own slot in the per-type lists of a DimensionSet
	static {	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(RAT_SUBCR_DEV_TT_APPDimension dimension : RAT_SUBCR_DEV_TT_APPDimension.values())
		{
			// With a single type per dimension, each takes one slot, numbered by how many earlier
			// dimensions share its type.
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}		
	}
		
	/**
	 * Hands back the shared map, so changes by a caller move the slot every accessor uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);	
	}
	
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// The id marks the set as belonging to this cube before Collection.init lays out its lists
		// from typeLengthMap.
		d.id = CubeName.RAT_SUBCR_DEV_TT_APP.getId(); 
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Intended for ListLong dimensions; SUBCR has no ListLong slot, so the index found for it is
	 * null.
	 */
	public Long getLong(DimensionSet c)
	{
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
	// from lString
	public String getString(DimensionSet c)
	{
		// SUBCR is the only dimension with a ListString slot; the others find a null index here.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c,String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
