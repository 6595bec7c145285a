/*
 * Lists the five dimensions of the EgressProsPortsCube as an enum, each holding one data type in a
 * list along with its sort order, name-id source and version flag. A static block counts the
 * dimensions per data type and records each dimension's position within its type. newDimensionSet
 * builds a DimensionSet stamped with this cube's id and sized by those counts. getLong and setLong
 * use the recorded position to address a dimension's value in the long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressProsPortsCubeDimension implements DimensionInterface{
	EgressProspectEntityId(DataType.ListLong),
	AppID(DataType.ListLong),
	EgressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Every constant here uses this constructor, which takes a single data type and the default
	 * sort order.
	 */
	private EgressProsPortsCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private EgressProsPortsCubeDimension(DataType datatype,
			String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private EgressProsPortsCubeDimension(DataType datatype,
			Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	/**
	 * The constructors that take a SortOrder use it as given instead of the default.
	 */
	private EgressProsPortsCubeDimension(DataType datatype,
			SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private EgressProsPortsCubeDimension(DataType datatype,
			String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private EgressProsPortsCubeDimension(DataType datatype,
			SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private EgressProsPortsCubeDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EgressProsPortsCubeDimension(DataType datatype,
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
	 * Because this is an instance field, each constant has its own map, and the map exists before
	 * the static block fills it.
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
		// Each dimension lists only ListLong, so each slot equals the dimension's ordinal:
		// EgressProspectEntityId gets 0, AppID 1, and so on up to IsIpv6 at 4. ListLong's count
		// ends at 5, and all other types stay at 0.
		for(EgressProsPortsCubeDimension dimension : values())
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
		// Marks the set with this cube's CubeName id, and Collection.init gets the counts from the
		// static block.
		d.id = CubeName.EgressProsPortsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c)
	{
		// Reads at the position numbered in the static block, which is the dimension's ordinal
		// here.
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
