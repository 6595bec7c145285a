/*
 * Describes the dimension columns of one cube as enum constants, each listing the DataTypes it
 * occupies plus a sort order, a name-id source and a version flag. Once all constants exist, the
 * static block gives each constant one slot per DataType and totals the slots each type needs.
 * newDimensionSet sizes a fresh DimensionSet from those totals and tags it with this cube's id.
 * The accessors read or write the set's typed lists at the calling constant's slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_FLOWS_BYTESDimension implements DimensionInterface{
	/**
	 * The only constant, so it takes slot 0 in both the ListLong and ListString lists.
	 */
	SUBCR (DataType.ListLong,DataType.ListString);

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	

	/**
	 * Single-type constructors build a one-element datatypes list; constructors taking no
	 * SortOrder use SortOrder.DEFAULT directly or by chaining.
	 */
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}


	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	
	/**
	 * Unboxing a null Boolean into version throws NullPointerException; every Boolean-taking
	 * constructor shares this.
	 */
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Sets no sort order, so getSortOrder returns null for a constant built here.
	 */
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	

	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	/**
	 * Types are kept in argument order, which is the order the static block indexes them.
	 */
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}


	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1,datatype2);
		this.nameIdSource = nameIdSource;
	}

	
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	/**
	 * Also leaves sortorder null.
	 */
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWS_BYTESDimension (DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created per constant during construction but filled only by the static block, since an enum
	 * constructor cannot read the static typeLengthMap.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Returns null for a DataType the constant does not occupy.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	
	/**
	 * Totals here: ListLong 1, ListString 1, every other type 0.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;

	static {
		// Every type starts at 0 so the unboxing below never meets a null.
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		for (TOP_SUBCR_FLOWS_BYTESDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The current count is this constant's slot; incrementing it reserves that slot,
				// so a later constant of the same type would get the next one.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	
	/**
	 * Passes the totals to Collection.init and takes the id from CubeName.TOP_SUBCR_FLOWS_BYTES.
	 */
	public static DimensionSet newDimensionSet() {
	    DimensionSet d = new DimensionSet(); 
	    d.id = CubeName.TOP_SUBCR_FLOWS_BYTES.getId();
	    Collection.init(d, typeLengthMap);
	    return d;
	}
	/**
	 * Reads slot 0 of lLong, the only ListLong slot here.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public  void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public  void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Reads slot 0 of lString; a constant added without ListString would get a null slot index
	 * here.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public  void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	

}
