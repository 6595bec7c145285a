/*
 * Describes the twelve long-valued dimension columns of a second cube and maps each column to its
 * slot in a DimensionSet. The constructors store each constant's data types. The static block
 * assigns per-type slot numbers into each constant's typeIndexMap and totals them in
 * typeLengthMap. newDimensionSet builds an empty set from those totals, tagged with the
 * CPTEgIntPtoP_tmp cube id, and getLong and setLong read and write a constant's slot in it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIntPtoP_tmpDimension implements DimensionInterface{
	EgressEntityId(DataType.ListLong),
	EgressEntityIdType(DataType.ListLong),
	InteractingEntityId(DataType.ListLong),
	InteractingEntityType(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	;

	ArrayList<DataType> datatypes;

	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Sets SortOrder.DEFAULT; all twelve constants use this one-argument form.
	 */
	CPTEgIntPtoP_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null Boolean into the primitive version field throws NullPointerException.
	 */
	CPTEgIntPtoP_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Each constant has its own map, created empty and filled only by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Enum constants are constructed before this block runs, so values() is complete here.
		// Declaration order fixes the slots: EgressEntityId gets ListLong index 0, EgressRTR 7 and
		// IsIpv6 11, leaving ListLong at 12 in typeLengthMap and all other types at 0.
		for (CPTEgIntPtoP_tmpDimension dimension : CPTEgIntPtoP_tmpDimension.values()) {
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

	public Integer getIndex(DataType d) {
	    return typeIndexMap.get(d);
    }

	/**
	 * Returns a fresh set on every call; its slot layout comes from typeLengthMap, so changing the
	 * constant list moves indexes.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgIntPtoP_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Uses this constant's ListLong slot; for FlowDirection that is index 9.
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

};
