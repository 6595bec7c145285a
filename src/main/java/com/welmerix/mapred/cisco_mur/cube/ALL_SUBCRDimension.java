/*
 * Defines one cube dimension, SUBCR, whose value has two parts: a long and a string. Its
 * constructor records both types in order with the default sort order. Once the constant exists,
 * the static block gives it a slot in each type's list and totals the slots per type.
 * newDimensionSet stamps a new set with the ALL_SUBCR cube id and sizes it from those totals, and
 * the accessors read or write each part through the slot for its type.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SUBCRDimension implements DimensionInterface {
	/**
	 * Two types means SUBCR takes slot 0 in the ListLong list and slot 0 in the ListString list.
	 */
	SUBCR(DataType.ListLong,DataType.ListString)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Slot totals per data type. After the static block, ListLong and ListString each hold 1 and
	 * every other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;

	ALL_SUBCRDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	ALL_SUBCRDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	ALL_SUBCRDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	ALL_SUBCRDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	ALL_SUBCRDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	ALL_SUBCRDimension(DataType datatype1, SortOrder sortorder, String nameIdSource) {
		this(datatype1, sortorder);
		this.nameIdSource = nameIdSource;
	}

	ALL_SUBCRDimension(DataType datatype1, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * The constructor SUBCR uses. The types are stored in argument order, and the static block
	 * visits them in that same order.
	 */
	ALL_SUBCRDimension(DataType datatype1, DataType datatype2){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	ALL_SUBCRDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	ALL_SUBCRDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	ALL_SUBCRDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	ALL_SUBCRDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(ALL_SUBCRDimension dimension : values()) {
			// A dimension with several types takes one slot in each type's list, and each list
			// keeps its own counter.
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	/**
	 * Instance initializers run during each constant's construction, so this map exists before the
	 * static block writes to it, even though it is declared later.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id marks which cube the set belongs to; the Collection.init call that follows lays
		// out the slots.
		d.id = CubeName.ALL_SUBCR.getId(); 
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}

	/**
	 * Reads the string part of SUBCR from ListString slot 0, while getLong reads the long part
	 * from ListLong slot 0.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(getIndex(DataType.ListString));
	}

	/**
	 * Overwrites the existing string at this dimension's slot, so the set should come from
	 * newDimensionSet.
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(getIndex(DataType.ListString),data);
	}
}
