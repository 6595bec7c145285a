/*
 * Describes the QE_CLOSED_TABLE cube's dimensions and maps each one to a slot in a DimensionSet.
 * Every constant carries one data type. The static block numbers the dimensions per type in
 * declaration order. Its eight ListLong dimensions take ListLong slots 0 to 7, and its three
 * ListString ones take ListString slots 0 to 2. newDimensionSet builds a set stamped with the cube
 * id from those per-type counts, and each getter or setter reaches its dimension's slot through
 * typeIndexMap.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum QE_CLOSED_TABLEDimension implements DimensionInterface {

	Status(DataType.ListLong),
	PublicIP(DataType.ListLong),
	StartTime(DataType.ListLong),
	EndTime(DataType.ListLong),
	StartPort(DataType.ListLong),
	EndPort(DataType.ListLong),
	PrivateIP(DataType.ListLong),
	MDN(DataType.ListString),
	IMSI(DataType.ListString),
	DC(DataType.ListString),
	Flag(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	QE_CLOSED_TABLEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	QE_CLOSED_TABLEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxes version into the primitive field, so passing a null Boolean throws
	 * NullPointerException.
	 */
	QE_CLOSED_TABLEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	QE_CLOSED_TABLEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Does not delegate to the one-argument constructor, so sortorder keeps its default null
	 * rather than SortOrder.DEFAULT.
	 */
	QE_CLOSED_TABLEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	QE_CLOSED_TABLEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	QE_CLOSED_TABLEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	QE_CLOSED_TABLEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Runs only after every constant has been constructed, and enum constructors cannot read
		// this static map, so slot numbering happens here.
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each type keeps its own counter. MDN gets ListString index 0 while Status gets ListLong
		// index 0, and Flag, the eighth ListLong dimension, gets index 7, leaving totals of 8
		// ListLong and 3 ListString.
		for (QE_CLOSED_TABLEDimension dimension: QE_CLOSED_TABLEDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
    
	/**
	 * Instance initializer, so it already exists when the static block above fills it, even though
	 * it appears later in the file.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Returns the live map, not a copy, so a caller's changes affect every later lookup.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
    
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
    
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.QE_CLOSED_TABLE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// For a ListString dimension such as IMSI the map has no ListLong entry, and the lookup
		// yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
