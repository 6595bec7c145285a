/*
 * Holds the same eight long-valued dimension constants, in the same order, as
 * CPTIFRecIntDimension, giving each a fixed position in a DimensionSet's long list. The static
 * block counts positions per data type in declaration order. newDimensionSet tags its set with the
 * CPTIFRecInt_tmp cube id rather than the CPTIFRecInt one. getLong and setLong use the resulting
 * per-constant index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTIFRecInt_tmpDimension implements DimensionInterface {
	/**
	 * Positions follow declaration order: FlowDirection is 0, EgressConnectingEntityId 4 and
	 * ReceiverEntityType 7, so any reordering shifts the layout of every set built afterwards.
	 */
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	EgressConnectingEntityId(DataType.ListLong),
	Gran(DataType.ListLong),
	ReceiverEntityId(DataType.ListLong),
	ReceiverEntityType(DataType.ListLong);

	/**
	 * One entry per constant; the static block walks this list to assign slots, so later edits to
	 * it do not change the indices.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * The only constructor the constants use; it sets the default sort order and leaves
	 * nameIdSource null and version false.
	 */
	CPTIFRecInt_tmpDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTIFRecInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Populated by the static block because the static typeLengthMap is still unset while the
	 * constructors run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each constant takes the current count for its type and then bumps it; with eight
		// ListLong constants the count ends at 8, while every other type stays 0.
		for (CPTIFRecInt_tmpDimension dimension : CPTIFRecInt_tmpDimension.values()) {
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
	 * Combines this cube's id with the per-type totals, so a set from here has the layout the
	 * accessors expect.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTIFRecInt_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads c.lLong at this constant's ListLong slot, e.g. OutgoingIF reads position 2.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes the slot getLong reads; the boxed overload below behaves the same for a non-null
	 * value.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
