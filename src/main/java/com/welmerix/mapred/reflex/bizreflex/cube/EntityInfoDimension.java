/*
 * Defines a cube's dimensions as enum constants, each with an ordered list of data types, a sort
 * order, a name-id source and a version flag. The static block hands each dimension's types the
 * next free slot in a per-type counter. newDimensionSet builds a DimensionSet tagged with this
 * cube's id and sized by those counts. getString and setString read and write a dimension's
 * ListString slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EntityInfoDimension implements DimensionInterface{

	/**
	 * Uses the (DataType, String) constructor, so sortorder is DEFAULT and version is false.
	 */
	EntityName(DataType.ListString,"SNT_GENERIC")
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Holds the number of slots each data type needs across all dimensions; it is filled once in
	 * the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap; 
	
	private EntityInfoDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	} 
	
	/**
	 * Chaining to the one-type constructor sets sortorder to DEFAULT as well.
	 */
	private EntityInfoDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	private EntityInfoDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	private EntityInfoDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	} 

	/**
	 * This constructor does not chain, so sortorder stays null.
	 */
	private EntityInfoDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	} 
	
	private EntityInfoDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	} 
	
	private EntityInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private EntityInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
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
	 * This instance initializer runs while each constant is built, before the static block below
	 * fills the map.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);  
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		} 
		 
		// Slots follow ordinal and list order. EntityName's ListString gets index 0, and the count
		// for ListString becomes 1. A type listed twice in one dimension takes two slots, and the
		// map keeps the later index.
		for(EntityInfoDimension dimension : EntityInfoDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			} 
		} 
	} 

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	} 
	  
	@Override
	public Integer getIndex(DataType d) {return typeIndexMap.get(d);}   

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before Collection.init sizes its lists from the slot
		// counts.
		d.id = CubeName.EntityInfo.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
  public String	getString(DimensionSet c)
  	{ 
		// Reads the ListString slot assigned in the static block.
		return c.lString.get(typeIndexMap.get(DataType.ListString)); 
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
