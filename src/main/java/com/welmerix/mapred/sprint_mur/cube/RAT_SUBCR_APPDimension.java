/*
 * Describes each grouping dimension of one cube as an enum constant with one data type, a sort
 * order, an optional name-id source and a version flag. A static block numbers the four constants
 * per data type in declaration order. Each constant's slot goes into its own typeIndexMap and the
 * per-type totals into typeLengthMap. newDimensionSet marks a new DimensionSet with the cube id
 * and sizes its lists from those totals, and the get and set methods then reach one dimension's
 * slot in the Long or String list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public  enum RAT_SUBCR_APPDimension implements DimensionInterface{
	DC(DataType.ListLong),
	SUBCR(DataType.ListString,"SNT_GENERIC"),
	APP_CATEGORY(DataType.ListLong),
	APP(DataType.ListLong),

	;
	/**
	 * Holds exactly one type in every case, because each constructor adds only the one it
	 * receives.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * A null Boolean passed for version fails with NullPointerException when unboxed; constants
	 * that pass none leave it false.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * All four constants reach this constructor, directly or through chaining, so each gets
	 * SortOrder.DEFAULT.
	 */
	RAT_SUBCR_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	RAT_SUBCR_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCR_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	RAT_SUBCR_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}

	/**
	 * Initialized as each constant is built, so the map is present and empty when the static block
	 * assigns indices.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	for(DataType d : DataType.values()) {
    		typeLengthMap.put(d, 0);
    	}
		for(RAT_SUBCR_APPDimension dimension : RAT_SUBCR_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// DC gets ListLong 0, SUBCR ListString 0, APP_CATEGORY ListLong 1 and APP ListLong
				// 2, so the totals end as ListLong 3 and ListString 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	};
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Marks the set with this cube's id from CubeName before sizing the lists.
		d.id = CubeName.RAT_SUBCR_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * DC, APP_CATEGORY and APP own ListLong slots and only SUBCR owns a ListString slot; a
	 * mismatched accessor finds a null index.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	};

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	};

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	};

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	};

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	};
}
