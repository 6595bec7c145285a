/*
 * Declares the five dimensions of the RAT_SEG_APP cube, each carrying a single long, and maps each
 * one to a slot in a DimensionSet. The static block runs in declaration order, so DC, RAT,
 * SEGMENT, APP_CATEGORY and APP get ListLong slots 0 through 4. typeLengthMap ends with ListLong
 * at 5 and every other type at 0. newDimensionSet tags a new set with the cube id and sizes it
 * from those counts, and getLong and setLong reach a slot through typeIndexMap.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_APPDimension implements DimensionInterface {
	/**
	 * Each constant uses the one-type constructor, so each gets SortOrder.DEFAULT, version false
	 * and a null nameIdSource.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	SEGMENT(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	APP(DataType.ListLong),
	;
	ArrayList <DataType> datatypes ;
	SortOrder sortorder ;
	String nameIdSource ;
	boolean version ;
	
	RAT_SEG_APPDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	RAT_SEG_APPDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	RAT_SEG_APPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	RAT_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order, so inserting a constant ahead of others shifts their
		// ListLong indices.
		for(RAT_SEG_APPDimension dimension: values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i;
				// The old count becomes this dimension's slot before the count grows by one.
				typeLengthMap.put(d, i=typeLengthMap.get(d)+1);
				dimension.typeIndexMap.put(d, i-1);
			}
		}
	}
	
	/**
	 * Initialized as each constant is constructed, which is before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d= new DimensionSet();
		// Tags the set with this cube's id from CubeName.
		d.id = CubeName.RAT_SEG_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Every constant has a ListLong slot, so this lookup finds an index for each of them.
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
