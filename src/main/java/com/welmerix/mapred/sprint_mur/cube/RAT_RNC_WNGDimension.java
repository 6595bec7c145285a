/*
 * Declares six dimension columns, each stored under one or two DataTypes, and gives each column a
 * slot in the matching lists of a DimensionSet. The static block numbers slots per type in
 * declaration order. It records them in each constant's own typeIndexMap and keeps the totals in
 * typeLengthMap. newDimensionSet tags a fresh DimensionSet with the RAT_RNC_WNG cube id and lays
 * it out from those totals. The getters and setters reach a column through its slot for the
 * requested type.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_WNGDimension implements DimensionInterface {
	DC(DataType.ListLong), 
	RAT(DataType.ListLong), 
	/**
	 * GGSN and SGSN each hold both a long slot and a string slot, while CELL_SECTOR holds only a
	 * string slot.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC"),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant here reaches this form or the two-type form below, and both set
	 * SortOrder.DEFAULT. version keeps its default of false for all of them.
	 */
	RAT_RNC_WNGDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	/**
	 * The order of the two types fixes nothing about slot numbers, because each type is counted on
	 * its own.
	 */
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	 * Each constant gets its own empty map as it is built. The static block fills it, not any
	 * constructor.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);


	static EnumMap<DataType, Integer> typeLengthMap;
	static{
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}


		// With the constants above, ListLong slots go DC 0, RAT 1, GGSN 2, SGSN 3, RNC 4, and
		// ListString slots go GGSN 0, SGSN 1, CELL_SECTOR 2. That leaves totals of 5 and 3.
		for(RAT_RNC_WNGDimension dimension : RAT_RNC_WNGDimension.values()){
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
	 * The id ties the set to RAT_RNC_WNG. init receives the totals, so RNC's long slot 4 and
	 * CELL_SECTOR's string slot 2 are the highest positions used.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_RNC_WNG.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * DC, RAT and RNC have no ListString entry, and CELL_SECTOR has no ListLong entry. Calling the
	 * accessor for a type a column lacks looks up a null index.
	 */
	public Long getLong(DimensionSet c){

		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}


	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Same slot as the primitive overload above; only the argument type differs.
	 */
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Only GGSN, SGSN and CELL_SECTOR have a string slot to read here.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}



}
