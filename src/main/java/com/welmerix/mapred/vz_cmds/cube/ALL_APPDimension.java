/*
 * Lists the ALL_APP cube's three dimensions, each with one data type, and gives each a fixed slot
 * in a DimensionSet. Static setup counts slots per type in declaration order and records each
 * dimension's index; newDimensionSet sizes a set from the counts and tags it with the cube id, and
 * getLong and setLong use the index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_APPDimension implements DimensionInterface {
	/**
	 * All three use ListLong and the one-argument constructor, so DC gets slot 0, APP_CATEGORY 1
	 * and APP 2, ListLong has 3 slots, and each sort order is DEFAULT.
	 */
	DC(DataType.ListLong), 
	APP_CATEGORY(DataType.ListLong), 
	APP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	private ALL_APPDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private ALL_APPDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null version here throws NullPointerException; forms without a version leave it
	 * false.
	 */
	private ALL_APPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private ALL_APPDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * Sets no sort order, so getSortOrder returns null for a constant built this way.
	 */
	private ALL_APPDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private ALL_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private ALL_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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

	/**
	 * Filled by the static block below rather than the constructor, since enum constructors cannot
	 * read the static typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Constants are built before this runs, so each instance map exists; the running count per
		// type gives each dimension the next free index.
		for(ALL_APPDimension dimension : ALL_APPDimension.values()) {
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
		d.id = CubeName.ALL_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Meaningful only for a dimension whose type is ListLong; for any other, the index lookup
	 * gives null.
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
