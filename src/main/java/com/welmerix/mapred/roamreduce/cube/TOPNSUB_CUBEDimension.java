/*
 * Describes the two dimensions of the TOPNSUB cube, each holding one string value, and maps each
 * dimension to its slot in a DimensionSet. The static block counts how many dimensions use each
 * data type and gives each dimension its position in that type's list. newDimensionSet sizes a new
 * set from those counts, and getString and setString reach a dimension's value through that
 * position.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOPNSUB_CUBEDimension implements DimensionInterface {
	/**
	 * Both constants use ListString, so IMSI_ID takes string slot 0, MDN takes slot 1, and the
	 * ListString count becomes 2.
	 */
	IMSI_ID(DataType.ListString), MDN(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Number of slots each data type needs in a DimensionSet; it is filled once in the static
	 * block and shared by all constants.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Sets sortorder to SortOrder.DEFAULT; nameIdSource stays null and version stays false unless
	 * a longer constructor sets them.
	 */
	TOPNSUB_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	TOPNSUB_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOPNSUB_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		// A null Boolean argument throws NullPointerException here, when it is unboxed into the
		// primitive field.
		this.version = version;
	}

	TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOPNSUB_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d:DataType.values()) 
			typeLengthMap.put(d, 0);

		// Runs after every constant has been constructed, so each typeIndexMap already exists
		// because instance field initializers run inside each constructor. A type's running count
		// becomes the dimension's index, and only then is the count raised.
		for (TOPNSUB_CUBEDimension dimension:TOPNSUB_CUBEDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Per-constant map from a data type to this dimension's index in the matching list of a
	 * DimensionSet.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Returns null for a data type this dimension does not use.
	 */
	public Integer getIndex(DataType d) { 
		return typeIndexMap.get(d); 
	}

	/**
	 * Tags the set with the TOPNSUB_CUBE id and passes the per-type slot counts, built in the
	 * static block, to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOPNSUB_CUBE.getId();
		Collection.init(d, typeLengthMap);

		return d;
	}
	
	/**
	 * Both accessors look up this dimension's ListString index, so MDN, for example, reads and
	 * writes position 1 of lString.
	 */
	public String getString(DimensionSet c) { return c.lString.get(typeIndexMap.get(DataType.ListString)); }
	
	public void setString(DimensionSet c, String data) { c.lString.set(typeIndexMap.get(DataType.ListString), data); }
}
