/*
 * Declares the five dimensions of the module access stats cube, each holding one value of a single
 * data type, and gives each one a slot in a DimensionSet. The static block numbers dimensions
 * within each type in declaration order. newDimensionSet builds a set tagged with this cube's id
 * and sized from the per-type counts. The getters and setters use a dimension's slot index to read
 * or write its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ModuleAccessStatsDimension implements DimensionInterface {
	ModuleName(DataType.ListString, "SNT_GENERIC"), UserName(DataType.ListString, "SNT_GENERIC"), SessionId(DataType.ListLong), StartTime(DataType.ListLong), EndTime(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor sets it; passing a null Boolean to a constructor that takes one
	 * throws on unboxing.
	 */
	boolean version;
	ModuleAccessStatsDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	ModuleAccessStatsDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	ModuleAccessStatsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	ModuleAccessStatsDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	ModuleAccessStatsDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	ModuleAccessStatsDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	ModuleAccessStatsDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	ModuleAccessStatsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Slots per data type across all dimensions. After the static block, ListString holds 2
	 * (ModuleName, UserName), ListLong holds 3 (SessionId, StartTime, EndTime), and every other
	 * type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Per-constant map from data type to the slot this dimension owns; instance field initializers
	 * run as each constant is built, so it exists before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		/*
		 * Initialize for all data types
		 */
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Indexes follow declaration order within each type: ModuleName 0 and UserName 1 in the
		// string list; SessionId 0, StartTime 1 and EndTime 2 in the long list.
		for(ModuleAccessStatsDimension dimension: values()) {
			for(DataType d : dimension.getDataTypes()) {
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
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with the ModuleAccessStats cube id; its lists are then initialized from
		// typeLengthMap.
		d.id = CubeName.ModuleAccessStats.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	/**
	 * Reads the ListLong slot, so only SessionId, StartTime and EndTime have an index here; the
	 * two string dimensions find none.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
