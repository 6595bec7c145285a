/*
 * Describes the twelve grouping dimensions of the CPTInIntPtoP cube, each storing one long at its
 * own slot in a DimensionSet. The static block assigns slots per data type in declaration order
 * and counts them. newDimensionSet stamps a set with the cube id and initialises it from the
 * counts, and getLong and setLong read and write the calling constant's slot in the long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIntPtoPDimension implements DimensionInterface {

	IngressEntityId(DataType.ListLong),
	IngressEntityIdType(DataType.ListLong),
	InteractingEntityId(DataType.ListLong),
	InteractingEntityType(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	/**
	 * Holds exactly one type, as every constructor adds a single entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Every constant uses this constructor, so all twelve sort with SortOrder.DEFAULT, keep
	 * nameIdSource null and leave version false.
	 */
	CPTInIntPtoPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CPTInIntPtoPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInIntPtoPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTInIntPtoPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInIntPtoPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTInIntPtoPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTInIntPtoPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTInIntPtoPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * An instance field, so it is built inside each constructor and is ready when the static block
	 * writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	// Give every dimension its own slot index for each of its data types
	static {
		// Has to stay after typeLengthMap, whose initializer runs first in textual order. Every
		// constant is ListLong, so slots follow declaration order: IngressEntityId 0, IngressIP 4,
		// Gran 10 and IsIpv6 11, with a final ListLong count of 12.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTInIntPtoPDimension dimension : CPTInIntPtoPDimension.values()) {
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
		// The id ties the set to this cube.
		d.id = CubeName.CPTInIntPtoP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// Reads lLong at this constant's ListLong slot; for FlowDirection that is slot 9.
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
