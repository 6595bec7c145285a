/*
 * Describes the four key columns of the APN_SEG_TT_APP cube, each holding one ListLong value, and
 * maps each column to a fixed slot in a DimensionSet. The static block runs after all constants
 * exist and numbers them in declaration order within their type, counting how many slots each type
 * needs. newDimensionSet builds a set from those counts and tags it with the cube id. The getters
 * and setters then read and write through each constant's own slot, so they only line up with sets
 * made by newDimensionSet.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_TT_APPDimension implements DimensionInterface {
	
	/**
	 * Declaration order fixes the slots: DC gets ListLong index 0, APN 1, TT_APP_CAT 2 and SEGMENT
	 * 3, so reordering or inserting a constant moves every later column's position in a
	 * DimensionSet.
	 */
	DC ( DataType.ListLong ),
	APN ( DataType.ListLong ),
	TT_APP_CAT ( DataType.ListLong ),
	SEGMENT ( DataType.ListLong );
	
	 ArrayList<DataType> datatypes;
	 SortOrder sortorder;
	 String nameIdSource;
	 boolean version;
	
	 /**
	  * Every constant here uses this constructor: it wraps the type in a one-element list and sets
	  * the default sort order, leaving nameIdSource null and version false.
	  */
	 private APN_SEG_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT; 
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	private APN_SEG_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
		this.version = version;
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Filled by the static block, not by a constructor: it gets one entry per listed type, holding
	 * this constant's position among all dimensions of that type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static {
		// Each DataType starts at zero, so types no dimension uses still map to an explicit length
		// of 0; after the loop ListLong holds 4.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(APN_SEG_TT_APPDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Returns null for any type this dimension does not list.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}


	/**
	 * The counts passed to Collection.init are the sizes the slot indices assume, and the id marks
	 * the set as belonging to this cube.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SEG_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	
	
	//listLong
	public Long getLong(DimensionSet c) {
		// Reads the value at this dimension's ListLong slot, so APN reads position 1 and SEGMENT
		// position 3.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload; a null argument is handed unchanged to lLong.set.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
	
}
