/*
 * Describes the four dimensions of the LoggingStats cube and where each one sits in a
 * DimensionSet. Each constant holds one data type, and the static block numbers constants of the
 * same type in declaration order. As a result, Type is slot 0 of the string list, while Val1, Val2
 * and Val3 take slots 0, 1 and 2 of the long list. newDimensionSet tags a set with the cube id and
 * sizes it from those counts, and the typed accessors read and write through each dimension's own
 * index map.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum LoggingStatsDimension implements DimensionInterface{
	
	/**
	 * The only constant given a name-id source.
	 */
	Type(DataType.ListString, "SNT_GENERIC"),

	Val1(DataType.ListLong),
	
	Val2(DataType.ListLong),
	
	Val3(DataType.ListLong),
	
	;
	/**
	 * Every constructor puts exactly one type here, but the static block would hand out a slot for
	 * each entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor with a version argument sets it.
	 */
	boolean version;

	/**
	 * Base constructor with the DEFAULT sort order; the name-id and version variants chain to it.
	 */
	LoggingStatsDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	LoggingStatsDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	LoggingStatsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	LoggingStatsDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	LoggingStatsDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	LoggingStatsDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	LoggingStatsDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	LoggingStatsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * As an instance field, this map exists for each constant before the static block runs and
	 * fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Walks the constants in declaration order, so inserting or reordering them shifts which
		// slot each one owns.
		for(LoggingStatsDimension dimension : LoggingStatsDimension.values()){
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
		// Null for a type this dimension does not hold, for example ListString on Val1.
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// The id ties the set to the LoggingStats cube before its lists are sized.
		d.id = CubeName.LoggingStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Resolves a slot only for Type, the one ListString dimension; on the others the index lookup
	 * is null.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}


}
