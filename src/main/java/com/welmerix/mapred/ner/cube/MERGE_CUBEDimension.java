/*
 * Describes the two dimensions of MERGE_CUBE and where each one's value sits in a DimensionSet.
 * Each constant declares one DataType, and a static block gives it a slot in the list for that
 * type while counting how long each list must be. newDimensionSet builds a set sized from those
 * counts and tagged with the cube's id. The getters and setters then read and write only their own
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

public enum MERGE_CUBEDimension implements DimensionInterface{

	/**
	 * Both are ListLong, so IMSI_ID_OR_MDN takes slot 0 and FEED_TYPE slot 1 of the long list,
	 * giving that list a length of 2 and every other type a length of 0.
	 */
	IMSI_ID_OR_MDN			(DataType.ListLong),
	FEED_TYPE				(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Constructors that chain through this one get SortOrder.DEFAULT; version stays false unless a
	 * constructor sets it.
	 */
	MERGE_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	MERGE_CUBEDimension(DataType datatype, String nameIdSource ){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	MERGE_CUBEDimension(DataType datatype, Boolean version ){
		this(datatype);
		this.version = version;
	}
	
	MERGE_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	MERGE_CUBEDimension(DataType datatype, String nameIdSource , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MERGE_CUBEDimension(DataType datatype, SortOrder sortorder , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MERGE_CUBEDimension(DataType datatype, SortOrder sortorder , String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	MERGE_CUBEDimension(DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version) {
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
		// Slots are assigned here rather than in the constructors because the constants are built
		// before this static field exists; counting per type in declaration order keeps each slot
		// unique within its list.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(MERGE_CUBEDimension dimension : MERGE_CUBEDimension.values()) {
			for( DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the enum's own map rather than a copy, so changing it moves where getLong and
	 * setLong look.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	static public DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MERGE_CUBE.getId();
		// Sizing from typeLengthMap keeps every dimension's slot index inside its list.
		Collection.init(d, typeLengthMap);
	return d;
	}
	
	/**
	 * Works only for a dimension with a ListLong slot, which both constants here have; for any
	 * other the index lookup yields null.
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
