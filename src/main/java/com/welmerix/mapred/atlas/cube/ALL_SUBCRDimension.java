/*
 * Describes the single ALL_SUBCR dimension, SUBCR, which carries both a long and a string value,
 * and maps it to a slot in each of those two per-type lists of a DimensionSet. The static block
 * numbers the dimensions per type in declaration order. newDimensionSet builds a set from the
 * resulting counts and tags it with the ALL_SUBCR cube id. The typed getters and setters reach
 * SUBCR's values through its two slots.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SUBCRDimension implements DimensionInterface {
	SUBCR(DataType.ListLong,DataType.ListString);	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Single-type constructor that sets the default sort order; the variants that chain through it
	 * keep that default.
	 */
	private ALL_SUBCRDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SUBCRDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SUBCRDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}	
	
	private ALL_SUBCRDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	
	
	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder,
	        String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder,
	        String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	/**
	 * Two-type constructor used by SUBCR. The types are stored in argument order, which is the
	 * order the static block visits them.
	 */
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2, String nameIdSource) {
		this(datatype1,datatype2);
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
	
	private ALL_SUBCRDimension(DataType datatype1,DataType datatype2,
	        SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1,datatype2);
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
	 * Slot counts per data type. With only SUBCR declared, ListLong and ListString end at 1 and
	 * every other type stays 0.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;

	/* Gives every dimension a slot index in the list of each of its data types */
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		// Each pair of dimension and type takes the type's current count as its index, so SUBCR
		// gets index 0 in both the long and the string list. A dimension declared after it would
		// get index 1 in each type it shares with SUBCR.
		for(ALL_SUBCRDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Built for each constant during construction, before the static block writes into it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
			
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tagging with the cube id links the set to ALL_SUBCR; the counts passed to
		// Collection.init match the indexes handed out above.
		d.id = CubeName.ALL_SUBCR.getId();
		Collection.init(d, typeLengthMap);
		return d;
	 }
	
	/**
	 * A dimension's long and string values live in different lists, each at that dimension's own
	 * index for the type.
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
	 * Reads the string at SUBCR's ListString slot. The lookup finds an index because the constant
	 * declared ListString.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}	
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}	


}
