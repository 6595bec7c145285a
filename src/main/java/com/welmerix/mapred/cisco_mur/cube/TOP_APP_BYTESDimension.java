/*
 * Describes the dimension columns of the TOP_APP_BYTES cube and places each one in a
 * DimensionSet's long list. All four constants use ListLong. The static block numbers them 0 to 3
 * in declaration order and records a ListLong length of 4 in typeLengthMap. newDimensionSet uses
 * that length to size a new set.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_APP_BYTESDimension implements DimensionInterface {

	/**
	 * Declaration order fixes slot order: DC 0, APP_CATEGORY 1, BYTES_COUNT 2, APP 3.
	 */
	DC(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	/**
	 * The only column built with a SortOrder argument, DESC; the others get DEFAULT from the
	 * one-type constructor.
	 */
	BYTES_COUNT(DataType.ListLong,SortOrder.DESC),
	APP(DataType.ListLong),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	TOP_APP_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	TOP_APP_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Filled after construction by the static block, which runs once all constants and the shared
	 * count map exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Seeded with zero so each lookup below finds a number to increment.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_APP_BYTESDimension dimension : TOP_APP_BYTESDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// Hands out the current count as the index, then raises it: after the loop
				// ListLong holds 4 and every other type holds 0.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				dimension.typeIndexMap.put(d,--i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Builds an empty set tagged with this cube's id, with its long list sized to the four
	 * columns.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_APP_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Works for every constant here, since each has a ListLong index.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
