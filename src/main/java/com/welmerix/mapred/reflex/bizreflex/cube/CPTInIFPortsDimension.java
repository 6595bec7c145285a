/*
 * Describes the seven grouping dimensions of the CPTInIFPorts cube, each holding one long value at
 * its own slot in a DimensionSet. When the class initialises, the static block gives each constant
 * a slot per data type in declaration order and counts the slots per type. newDimensionSet tags a
 * set with the cube id and initialises it from those counts, and getLong and setLong read and
 * write the calling constant's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIFPortsDimension implements DimensionInterface {

	AppID(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IngressConnectingEntityId(DataType.ListLong),
	IngressConnectingEntityType(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	/**
	 * Holds one element, since each constructor adds exactly one type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Every constant uses this constructor, so all seven sort with SortOrder.DEFAULT, keep
	 * nameIdSource null and leave version false.
	 */
	CPTInIFPortsDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CPTInIFPortsDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInIFPortsDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTInIFPortsDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInIFPortsDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTInIFPortsDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTInIFPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTInIFPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * An instance field, so it is created inside each constructor and already exists when the
	 * static block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	// Give every dimension its own slot index for each of its data types
	static {
		// Must stay below typeLengthMap, whose initializer runs first in textual order. All seven
		// constants hold ListLong, so AppID gets slot 0, IngressRTR slot 2 and IsIpv6 slot 6, and
		// the ListLong count ends at 7.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTInIFPortsDimension dimension : CPTInIFPortsDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id marks which cube the set belongs to.
		d.id = CubeName.CPTInIFPorts.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes lLong at this dimension's ListLong slot, for example slot 5 for FlowDirection.
	 */
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
