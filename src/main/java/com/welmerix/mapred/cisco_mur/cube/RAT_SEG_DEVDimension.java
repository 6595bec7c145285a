/*
 * Lists the dimensions of the RAT_SEG_DEV cube, each holding one long value. The static block
 * walks the constants in declaration order and gives each one a slot in the list for its data
 * type. It also counts how many slots each type needs. newDimensionSet tags a new DimensionSet
 * with the cube's id and sizes it from those counts. The long accessors then read and write the
 * dimension's own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEVDimension  implements DimensionInterface {

	/**
	 * All three constants use the one-argument constructor, so each has SortOrder.DEFAULT, no
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong), 
	DEVICE(DataType.ListLong), 
	SEGMENT(DataType.ListLong), ;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots per data type after the static block; with three ListLong dimensions,
	 * ListLong ends at 3.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	RAT_SEG_DEVDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_DEVDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEVDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_DEVDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance initialisers run before each constructor body, so this map exists by the time the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) { 
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order: DC gets ListLong slot 0, DEVICE slot 1, SEGMENT slot 2,
		// so reordering constants moves where each value is stored.
		for (RAT_SEG_DEVDimension dimension : RAT_SEG_DEVDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * The id lets a set be matched to this cube; the counts give each dimension an in-range slot.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_DEV.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Uses the slot assigned in the static block; only ListLong has an index here.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data ) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * Unlike the primitive overload, this one can store null.
	 */
	public void setLong(DimensionSet c, Long data ) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

}
