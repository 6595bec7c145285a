/*
 * Lists the five dimensions of the EgressProsIngressPopCube as an enum. Each constant holds a
 * one-element list of data types, a sort order, a name-id source and a version flag, all set by
 * its constructor. A static block numbers the dimensions within each data type. newDimensionSet
 * builds a DimensionSet tagged with this cube's id and sized from those counts. getLong and
 * setLong then reach a dimension's value through its own index in the long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressProsIngressPopCubeDimension implements DimensionInterface{
	EgressProspectEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Every constant here uses this constructor, which takes one data type and the default sort
	 * order.
	 */
	private EgressProsIngressPopCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private EgressProsIngressPopCubeDimension(DataType datatype,
			String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private EgressProsIngressPopCubeDimension(DataType datatype,
			Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	/**
	 * The constructors that take a SortOrder keep the given order instead of the default.
	 */
	private EgressProsIngressPopCubeDimension(DataType datatype,
			SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private EgressProsIngressPopCubeDimension(DataType datatype,
			String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private EgressProsIngressPopCubeDimension(DataType datatype,
			SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private EgressProsIngressPopCubeDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EgressProsIngressPopCubeDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	
	/**
	 * Because this is an instance field, each constant gets its own map when it is constructed, so
	 * the map already exists when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Assigns each dimension a slot per data type it uses
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		// All five dimensions list only ListLong, so each one's slot equals its ordinal:
		// EgressProspectEntityId gets 0, IngressIP 1, and so on up to IsIpv6 at 4. ListLong's
		// count ends at 5, and every other type stays at 0.
		for(EgressProsIngressPopCubeDimension dimension : values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id and passes Collection.init the counts from the static
		// block, which is five for ListLong.
		d.id = CubeName.EgressProsIngressPopCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c)
	{
		// Reads the slot numbered in the static block; a set from newDimensionSet has a slot for
		// every dimension here.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c,long data)
	{
		// Writes at this dimension's position in the long list; this overload boxes the primitive
		// value.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c,Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
