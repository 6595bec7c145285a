/*
 * Maps each of the nine string-typed dimensions of the top-subscriber cube to a fixed slot in a
 * DimensionSet's per-type lists. When the class loads, each constant is built with its data type.
 * The static block then numbers the constants per data type in declaration order and totals the
 * slots per type. newDimensionSet passes those totals to Collection.init and stamps the set with
 * the cube's id. getString and setString then read and write a dimension's value at its ListString
 * slot. Slot numbers follow constant order, so reordering or inserting constants changes where
 * each value lives.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_TOPSUB_CUBEDimension implements DimensionInterface{
	/**
	 * Every constant uses ListString and a name-id source, so the static block gives them
	 * ListString slots 0 through 8 in this order, e.g. RR_IMSI_ID 0 and RR_SUB_COMP 8.
	 */
	RR_IMSI_ID(DataType.ListString,"SNT_GENERIC"),
	RR_PYMT_TYPE(DataType.ListString,"SNT_GENERIC"),
	RR_IN_HOME(DataType.ListString,"SNT_GENERIC"),
	RR_LIAB_CD(DataType.ListString,"SNT_GENERIC"),
	RR_DEVICE(DataType.ListString,"SNT_GENERIC"),
	RR_OS(DataType.ListString,"SNT_GENERIC"),
	RR_MDN(DataType.ListString,"SNT_GENERIC"),
	RR_GEO_99(DataType.ListString,"SNT_GENERIC"),
	RR_SUB_COMP(DataType.ListString,"SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Base constructor: stores one data type and the DEFAULT sort order, and version keeps its
	 * false default.
	 */
	private RR_TOPSUB_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private RR_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Per-constant map from data type to slot, filled by the static block, which runs only after
	 * every constant, and so this field, has been created.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension its slot within the per-type lists and counts slots per type
	static {
		// Seeding every type with zero lets the loop read a count for any type without a null
		// check. Afterwards ListString holds 9 and every other type 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for( RR_TOPSUB_CUBEDimension c : RR_TOPSUB_CUBEDimension.values())
		{
			for(DataType d : c.getDataTypes())
			{
				// The current count becomes this constant's slot and then the count moves up by
				// one, so slots within a type run 0, 1, 2, ... without gaps.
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
		// Null for a data type this dimension does not use.
		return typeIndexMap.get(d);
	}


	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_TOPSUB_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public String getString(DimensionSet c)
	{
		// Reads the value held at this dimension's ListString slot in the given set.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}


	public void setString(DimensionSet c, String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
