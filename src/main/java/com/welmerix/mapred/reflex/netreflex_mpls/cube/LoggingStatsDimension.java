/*
 * Describes the dimension columns of the LoggingStats cube and maps each one to a slot in a
 * DimensionSet. Each constant carries one DataType and optionally a name-id source; the static
 * block numbers constants within each type and totals the counts, which newDimensionSet uses to
 * size the set's lists. The get/set methods then read or write a constant's slot in the list of
 * its type.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum LoggingStatsDimension implements DimensionInterface {

	Type(DataType.ListString, "SNT_GENERIC"),
	/**
	 * Val1, Val2 and Val3 take ListLong slots 0, 1 and 2 in that order and Type takes ListString
	 * slot 0, so typeLengthMap ends with ListLong 3, ListString 1 and 0 for the rest.
	 */
	Val1(DataType.ListLong),
	Val2(DataType.ListLong),
	Val3(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Constructors that chain here get SortOrder.DEFAULT; those taking an order set it themselves.
	 */
	LoggingStatsDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	LoggingStatsDimension(DataType datatype, String source) {
		this(datatype);
		nameIdSource = source;
	}

	LoggingStatsDimension(DataType datatype, Boolean ver) {
		this(datatype);
		version = ver;
	}

	LoggingStatsDimension(DataType datatype, SortOrder order) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = order;
	}

	LoggingStatsDimension(DataType datatype, String source, Boolean ver) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		nameIdSource = source;
		version = ver;
	}

	LoggingStatsDimension(DataType datatype, SortOrder order, Boolean ver) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = order;
		version = ver;
	}

	LoggingStatsDimension(DataType datatype, SortOrder order, String source) {
		this(datatype, order);
		nameIdSource = source;
	}

	LoggingStatsDimension(DataType datatype, SortOrder order, String source, Boolean ver) {
		this(datatype, order);
		nameIdSource = source;
		version = ver;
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

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	/**
	 * Every DataType starts at 0, so the static loop can read a count for any type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType type : DataType.values()) {
			typeLengthMap.put(type, 0);
		}

		// Runs after all four constants are constructed, so each one's typeIndexMap already
		// exists.
		for (DimensionInterface dimension : LoggingStatsDimension.values()) {
			for (DataType type : dimension.getDataTypes()) {
				int typeCount = typeLengthMap.get(type);
				typeLengthMap.put(type, typeCount + 1);
				((LoggingStatsDimension)dimension).typeIndexMap.put(type, typeCount);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType type) {
		return typeIndexMap.get(type );
	}


	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.LoggingStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the slot recorded for ListLong; on Val2 this is lLong index 1. Type has no ListLong
	 * entry, so the long methods belong to Val1 to Val3 and the string methods to Type.
	 */
	public Long getLong(DimensionSet dimension) {
		return dimension.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet dimension, long data) {
		dimension.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet dimension, Long data) {
		dimension.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet dimension) {
		return dimension.lString
				.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet dimension, String data) {
		dimension.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
