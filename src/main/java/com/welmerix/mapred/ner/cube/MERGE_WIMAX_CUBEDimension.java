/*
 * Describes the two dimensions of MERGE_WIMAX_CUBE and where each one's value sits in a
 * DimensionSet. Each constant declares one DataType, and a static block gives it a slot in that
 * type's list while counting how long each list must be. newDimensionSet builds a set sized from
 * those counts and tagged with the cube's id. getString and setString then reach only the calling
 * constant's slot.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MERGE_WIMAX_CUBEDimension implements DimensionInterface{

	/**
	 * Both are ListString, so SUBSCRID holds slot 0 and FEED_TYPE slot 1 of the string list, whose
	 * length becomes 2 while every other type stays at 0.
	 */
	SUBSCRID			(DataType.ListString),
	FEED_TYPE			(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Constructors that chain through this one get SortOrder.DEFAULT; version stays false unless a
	 * constructor sets it.
	 */
	MERGE_WIMAX_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, String nameIdSource ){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	MERGE_WIMAX_CUBEDimension(DataType datatype, Boolean version ){
		this(datatype);
		this.version = version;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, String nameIdSource , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, SortOrder sortorder , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, SortOrder sortorder , String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	MERGE_WIMAX_CUBEDimension(DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version) {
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
	
	public boolean isVersion(){
		return version;
	}

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Slots are assigned here, not in the constructors, because the constants are built before
		// this static field exists; counting per type in declaration order keeps each slot unique
		// within its list.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(MERGE_WIMAX_CUBEDimension dimension : MERGE_WIMAX_CUBEDimension.values()) {
			for( DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the enum's own map rather than a copy, so changing it shifts where getString and
	 * setString look.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	static public DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MERGE_WIMAX_CUBE.getId();
		// Sizing from typeLengthMap keeps every dimension's slot index inside its list.
		Collection.init(d, typeLengthMap);
	return d;
	}
	
	/**
	 * Works only for a dimension with a ListString slot, which both constants here have; for any
	 * other the index lookup yields null.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
