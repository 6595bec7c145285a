/*
 * Lists the three dimensions of the SUBCELL cube, all stored as ListLong, and gives each one a
 * fixed slot in a DimensionSet. The static block numbers them in declaration order, so DC, IMSI
 * and IP use ListLong slots 0, 1 and 2, and the ListLong total becomes 3. newDimensionSet builds a
 * set tagged with the SUBCELL cube id and hands Collection.init those totals. The Long accessors
 * go through the stored index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This file corresponds to dimension in cube SUBCELL.
 */
 
public enum SUBCELLDimension implements DimensionInterface {
		
	DC(DataType.ListLong),
	IMSI(DataType.ListLong),
	IP(DataType.ListLong);
	
	/**
	 * Holds exactly one entry, whichever constructor is used.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Every constant uses the one-argument constructor, so sort order is DEFAULT, nameIdSource is
	 * null and version is false.
	 */
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Each count starts at zero because the loop below unboxes it.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (SUBCELLDimension dimension : SUBCELLDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// Each constant already built typeIndexMap during construction, which happens
				// before this static block runs.
				dimension.typeIndexMap.put(d,i);
			}
		}
	}

	SUBCELLDimension (DataType datatype) {
			
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCELLDimension (DataType datatype, String s) {
		
		this(datatype);
		this.nameIdSource = s;
	}
	
	SUBCELLDimension (DataType datatype, Boolean b) {
		
		this(datatype);
		this.version = b;
	}
	
	SUBCELLDimension (DataType datatype, SortOrder sortorder) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCELLDimension (DataType datatype, String s, Boolean b) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = s;
		this.version = b;
	}
	
	SUBCELLDimension (DataType datatype, SortOrder sortorder, Boolean b) {
		
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = b;
	}
	
	SUBCELLDimension (DataType datatype, SortOrder sortorder, String s) {
		
		this(datatype, sortorder);
		this.nameIdSource = s;
	}
	
	SUBCELLDimension (DataType datatype, SortOrder sortorder, String s, Boolean b) {
		
		this(datatype, sortorder);
		this.nameIdSource = s;
		this.version = b;
	}
	
	public ArrayList<DataType> getDataTypes() {
		
		return this.datatypes;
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
	 * Filled only by the static block, with one entry for this dimension's single type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {

		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		
		return this.typeIndexMap.get(d);
	}

	/**
	 * Tags the set with the SUBCELL cube id before sizing it from the per-type totals.
	 */
	public static DimensionSet newDimensionSet() {
		
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCELL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * All three dimensions are ListLong, so this lookup always finds an index here.
	 */
	@Override
	public Long getLong(DimensionSet c) {

		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	@Override
	public void setLong(DimensionSet c, long data) {

		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
