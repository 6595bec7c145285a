/*
 * Describes the thirteen dimension columns of the IngressASPathCubeIF_tmp cube, each holding one
 * long value, and maps each to a fixed slot in a DimensionSet. At class load a static block gives
 * each constant, in declaration order, the next free index for its type and totals the slots per
 * type in typeLengthMap. newDimensionSet creates a set tagged with this cube's id and sized from
 * those totals, and getLong and setLong read or write a constant's own slot in such a set.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressASPathCubeIF_tmpDimension implements DimensionInterface {

	/**
	 * Each constant takes one ListLong slot in declaration order: IngressRTR gets 0, sortedBytes
	 * 5, FlowDirection 12.
	 */
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressConnectingEntityId(DataType.ListLong),
	Type(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * The only constant given a sort order; it goes through the two-argument SortOrder constructor
	 * and sorts descending, while all others get DEFAULT.
	 */
	sortedBytes(DataType.ListLong, SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Boolean constructor arguments unbox into this field, so a null Boolean would throw
	 * NullPointerException.
	 */
	boolean version;

	private IngressASPathCubeIF_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	/**
	 * Does not chain to the one-argument constructor, so the given sort order replaces the DEFAULT
	 * that constructor would set.
	 */
	private IngressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private IngressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created during each constructor, so it exists before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * After loading, ListLong maps to 13 and every other type to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Every type starts at zero so the unboxing to int below cannot meet a missing entry.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (IngressASPathCubeIF_tmpDimension dimension : IngressASPathCubeIF_tmpDimension.values())
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// Inserting a constant shifts the slots of all later constants of the same type.
				dimension.getDataTypeIndexMap().put(d, i);
			}
	}

	/**
	 * Returns the live map; edits through it change later lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Null for any type other than ListLong.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id and sizes its lists from the class-load totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressASPathCubeIF_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this constant's ListLong slot; the set must be sized at least as newDimensionSet sizes
	 * it.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes the slot getLong reads, autoboxing the primitive value.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
