/*
 * Describes the four dimensions of the LoggingStats_temp cube, all of type ListLong, and their
 * places in a DimensionSet. The static block gives Type, Val1, Val2 and Val3 slots 0 to 3 of the
 * long list in declaration order. It leaves the ListLong count at 4 and every other type at 0.
 * newDimensionSet tags a set with the cube id and sizes it from those counts; getLong and setLong
 * then read and write each dimension's slot.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum LoggingStats_tempDimension implements DimensionInterface{
	
	Type(DataType.ListLong),

	Val1(DataType.ListLong),
	
	Val2(DataType.ListLong),
	
	Val3(DataType.ListLong),
	
	;
	/**
	 * One entry per constant; the static block gives a slot to each entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor taking a version sets it.
	 */
	boolean version;

	LoggingStats_tempDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	LoggingStats_tempDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	LoggingStats_tempDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	LoggingStats_tempDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	LoggingStats_tempDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	LoggingStats_tempDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	LoggingStats_tempDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	LoggingStats_tempDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}

	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource(){
		return this.nameIdSource;
	}

	public boolean isVersion(){
		return this.version;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Filled by the static block; an instance field, so it exists before that block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slots, so Type takes 0 and Val3 takes 3; adding a constant
		// before Val3 moves its slot.
		for(LoggingStats_tempDimension dimension : LoggingStats_tempDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		// Null for any type other than ListLong.
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Marks the set as belonging to LoggingStats_temp before Collection.init sizes its lists.
		d.id = CubeName.LoggingStats_temp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Each dimension's only slot is in the long list, so only these accessors apply here.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
