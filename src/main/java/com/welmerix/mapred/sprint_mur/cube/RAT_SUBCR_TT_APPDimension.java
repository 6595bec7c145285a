/*
 * Declares the dimensions of the RAT_SUBCR_TT_APP cube, each with one data type and optional sort
 * order, name source and version flag. A static block numbers the dimensions within each type and
 * counts the entries per type. newDimensionSet then creates a DimensionSet carrying the cube id,
 * sized from those counts. The get and set methods read or write the calling dimension's entry
 * through its own index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_TT_APPDimension implements DimensionInterface{
	

	DC(DataType.ListLong),
	/**
	 * The single string dimension and the only one with a name source; the rest use the
	 * one-argument constructor with DEFAULT sort order.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	TT_APP_CAT(DataType.ListLong),
	TT_APP(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Each dimension takes the next index of its type in declaration order: DC is ListLong 0,
		// TT_APP_CAT 1 and TT_APP 2, while SUBCR is ListString 0. The totals become 3 for ListLong
		// and 1 for ListString.
		for (RAT_SUBCR_TT_APPDimension dimension : RAT_SUBCR_TT_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created on each constant before its constructor body runs, so it exists when the static
	 * block fills it despite being declared later.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags each new set with the RAT_SUBCR_TT_APP id from CubeName before Collection.init
		// sizes it.
		d.id = CubeName.RAT_SUBCR_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	// Get Functions
	public Long getLong(DimensionSet c) {
		// Valid only for ListLong dimensions; SUBCR has no ListLong index and is read with
		// getString.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	// Set Functions
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	// Set Functions
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
