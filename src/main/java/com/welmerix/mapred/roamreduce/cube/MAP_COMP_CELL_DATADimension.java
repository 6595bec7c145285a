/*
 * Describes the two dimension columns of the MAP_COMP_CELL_DATA cube as enum constants, each
 * carrying one DataType plus sort order, name-id source and version settings. At class load the
 * static block assigns each constant a slot inside the list of its type and counts slots per type.
 * newDimensionSet builds a DimensionSet sized by those counts, and the typed accessors reach a
 * constant's value through its slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_COMP_CELL_DATADimension implements DimensionInterface  {

	/**
	 * Each type has its own counter, so CO_NME takes ListString slot 0 and DATA_TONNAGE takes
	 * ListLong slot 0; typeLengthMap then records 1 for each of those two types and 0 for the
	 * rest.
	 */
	CO_NME(DataType.ListString ),

	DATA_TONNAGE(DataType.ListLong,SortOrder.DESC )

;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Defaults the sort order to SortOrder.DEFAULT; the other constructors that delegate here keep
	 * that default.
	 */
	MAP_COMP_CELL_DATADimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	MAP_COMP_CELL_DATADimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	MAP_COMP_CELL_DATADimension(DataType datatype,Boolean version) {
		this(datatype);	
		this.version = version;
	}

	MAP_COMP_CELL_DATADimension(DataType datatype,SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	MAP_COMP_CELL_DATADimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MAP_COMP_CELL_DATADimension(DataType datatype,SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	MAP_COMP_CELL_DATADimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	MAP_COMP_CELL_DATADimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version) {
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
			
	public boolean isVersion() {
		return version;
	}

	/**
	 * Populated once by the static block; it holds one entry, this constant's DataType mapped to
	 * its slot index.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	//Precalculate sub dimension data type indexes
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for (DataType d: DataType.values()){
			typeLengthMap.put(d,0);
		}
		// Enum constants are created before this static block, so values() already returns both of
		// them here.
		for (MAP_COMP_CELL_DATADimension dimension : values()){
			for (DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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

	// Creates an empty dimension set sized for this cube's data types
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with the id of the MAP_COMP_CELL_DATA entry in CubeName before its typed
		// lists are sized.
		d.id=CubeName.MAP_COMP_CELL_DATA.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	/**
	 * Works only for DATA_TONNAGE; CO_NME has no ListLong slot, so the null index fails on
	 * unboxing with NullPointerException.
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

	/**
	 * Works only for CO_NME, the one ListString constant, which owns slot 0 of lString.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}



}
