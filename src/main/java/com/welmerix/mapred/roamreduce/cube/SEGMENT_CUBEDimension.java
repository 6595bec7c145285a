/*
 * Maps the segment cube's two dimensions, both strings, to slots in a DimensionSet's per-type
 * lists. When the class loads, the constants are built with their data type and the default sort
 * order. The static block then numbers them per type in declaration order, so IMSI_ID gets
 * ListString slot 0, MDN gets slot 1, and the ListString total is 2. newDimensionSet passes those
 * totals to Collection.init and tags the set with the segment cube's id. After that, getString and
 * setString move values in and out of a dimension's slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SEGMENT_CUBEDimension implements DimensionInterface{

	/**
	 * Both constants use the one-argument constructor, so nameIdSource stays null and version
	 * stays false.
	 */
	IMSI_ID(DataType.ListString),
	MDN(DataType.ListString);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private SEGMENT_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private SEGMENT_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private SEGMENT_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	private SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private SEGMENT_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}

	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Empty until the static block below fills it with this dimension's slot per data type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension its slot within the per-type lists and counts slots per type
	static {
		// Counts start at zero for every type, so a type that no dimension uses reads 0 rather
		// than null.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for( SEGMENT_CUBEDimension c : SEGMENT_CUBEDimension.values())
		{
			for(DataType d : c.getDataTypes())
			{
				// Read then increment: the count before this dimension is its slot.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				c.typeIndexMap.put(d,i);
			}
		}
	}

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
		// The id ties the set to the segment cube, and the top-subscriber dimensions stamp their
		// own cube's id instead.
		d.id=CubeName.SEGMENT_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	


	public String getString(DimensionSet c)
	{
		// Reads this dimension's value at its ListString slot, either 0 or 1.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}


	public void setString(DimensionSet c, String data)
	{
		// Overwrites the value at this dimension's ListString slot.
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
