/*
 * Describes the single SUBCR dimension, which carries both a long and a string value in a
 * DimensionSet. When the enum loads, the static block gives each declared data type of each
 * dimension a slot index, kept in that dimension's typeIndexMap, and counts the slots per type.
 * newDimensionSet stamps the ALL_SUBCR cube id and sizes the set from those counts. The long and
 * string accessors then read and write through the stored indices.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SUBCRDimension implements DimensionInterface{
	/**
	 * Declares two types, so SUBCR owns slot 0 of ListLong and slot 0 of ListString. typeLengthMap
	 * ends with a count of 1 for each of these and 0 for every other type.
	 */
	SUBCR(DataType.ListLong, DataType.ListString);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version; //Flag To indicate if the field is a version field or not	
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// give every dimension its own slot in each data type list it uses
		for(ALL_SUBCRDimension dimension: values()) {
			// Slots are counted per type, so a dimension's long and string don't share a counter.
			// typeIndexMap already exists here because instance fields are set while each constant
			// is constructed, before this block runs.
			for(DataType d: dimension.getDataTypes()) {
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * The single-type constructors build a one-element datatypes list.
	 */
	private ALL_SUBCRDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SUBCRDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SUBCRDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ALL_SUBCRDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private ALL_SUBCRDimension(DataType datatype,String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_SUBCRDimension(DataType datatype,SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;	
		this.version = version;
	}

	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
	/**
	 * The two-type constructor SUBCR uses. The types keep their given order in datatypes, and
	 * version stays false.
	 */
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource,
			Boolean version) {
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
	 * Holds one entry per declared type; any other type maps to null.
	 */
	EnumMap<DataType,Integer> typeIndexMap=new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * The id ties the set to ALL_SUBCR, and Collection.init gets counts of one for ListLong and
	 * one for ListString.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d=new DimensionSet();
		d.id = CubeName.ALL_SUBCR.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
			public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
						/**
						 * Reads SUBCR's string from c.lString at its ListString index, 0 here. The
						 * long is kept separately in c.lLong.
						 */
						public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
					
	
			public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
				/**
				 * Writes the string to the same ListString slot that getString reads.
				 */
				public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
			
}
