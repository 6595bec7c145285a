/*
 * Declares five dimension columns, each holding a single long, and gives each one a slot in the
 * long list of a DimensionSet. The static block numbers the slots in declaration order into each
 * constant's typeIndexMap and keeps the per-type totals. newDimensionSet tags a fresh set with the
 * RAT_SEG_APP cube id and lays it out from those totals. The long getter and setters reach a
 * column's value through its slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_APPDimension implements DimensionInterface {
	DC(DataType.ListLong), 
	RAT(DataType.ListLong), 
	SEGMENT(DataType.ListLong), 
	APP_CATEGORY(DataType.ListLong), 
	APP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * All five constants use this form, so each has SortOrder.DEFAULT, a null nameIdSource and
	 * version false.
	 */
	RAT_SEG_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Each constant's own map, empty when built and filled only by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);


	static EnumMap<DataType, Integer> typeLengthMap;
	static{
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}


		// With the constants above, ListLong slots go DC 0, RAT 1, SEGMENT 2, APP_CATEGORY 3, APP
		// 4, giving a ListLong total of 5 and 0 for every other type.
		for(RAT_SEG_APPDimension dimension : RAT_SEG_APPDimension.values()){
			for( DataType d : dimension.getDataTypes()){
				int i  = typeLengthMap.get(d);
				typeLengthMap.put(d,  i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}

	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	/**
	 * The set is tagged with RAT_SEG_APP's id before init lays it out from the totals.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Every constant here has a ListLong slot, so these accessors resolve an index for each of
	 * them.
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
