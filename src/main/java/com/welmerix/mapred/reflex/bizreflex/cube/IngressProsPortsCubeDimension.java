/*
 * Defines the dimensions of the IngressProsPortsCube and where each one sits inside a
 * DimensionSet. Each constant declares one data type, and the static block numbers the dimensions
 * within each type in declaration order while counting how many slots each type needs.
 * newDimensionSet tags a set with this cube's id and sizes it from those counts, and getLong and
 * setLong access a dimension's position by its index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressProsPortsCubeDimension implements DimensionInterface{

	/**
	 * All five constants use ListLong with the one-argument constructor, so they take ListLong
	 * indices 0 through 4 in this order and the ListLong count ends at 5.
	 */
	IngressProspectEntityId(DataType.ListLong),
	AppID(DataType.ListLong),
	IngressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;

	ArrayList<DataType> datatypes; 
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Gives the dimension its single data type and the default sort order.
	 */
	IngressProsPortsCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	IngressProsPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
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
	 * Counts per data type shared by all dimensions, filled by the static block below.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Per constant, maps each of its data types to its position in that type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Seeds a zero for every type so the unboxing read below never meets a missing entry.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(IngressProsPortsCubeDimension dimension : IngressProsPortsCubeDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Sets the cube id before Collection.init, which receives the per-type slot counts.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressProsPortsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Works only for dimensions that have a ListLong index; otherwise the lookup yields null.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
