/*
 * Describes the twelve dimension columns of the G_15tuple_OUT cube, each holding one long value,
 * and maps each to a fixed slot in a DimensionSet. When the enum loads, a static block walks the
 * constants in declaration order, gives each the next free index for its data type, and keeps
 * per-type totals in typeLengthMap. newDimensionSet builds a set tagged with this cube's id and
 * sized from those totals. getLong and setLong then read or write a constant's own slot, so a set
 * must come from newDimensionSet before the accessors touch it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum G_15tuple_OUTDimension implements DimensionInterface {

	/**
	 * Every constant uses the one-argument constructor with a single ListLong, so each takes one
	 * slot in the set's long list in declaration order: EgressAS gets 0, OutgoingIF 2, SrcFinalAS
	 * 11.
	 */
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Constructors take a Boolean and unbox it into this primitive, so passing a null Boolean
	 * would throw NullPointerException.
	 */
	boolean version;

	/**
	 * Sets DEFAULT sort order; the three-argument and four-argument constructors that do not chain
	 * here set sortorder themselves or leave it unassigned.
	 */
	private G_15tuple_OUTDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private G_15tuple_OUTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private G_15tuple_OUTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private G_15tuple_OUTDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private G_15tuple_OUTDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private G_15tuple_OUTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private G_15tuple_OUTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private G_15tuple_OUTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * An instance field initializer runs inside each constructor, so every constant has an empty
	 * map before the static block below fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Holds how many slots each data type needs across all constants; after loading, ListLong maps
	 * to 12 and every other type to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Seeding every type with 0 lets the int unboxing below work for any type a constant might
		// declare.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (G_15tuple_OUTDimension dimension : G_15tuple_OUTDimension.values())
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// The slot index is the count of earlier constants with the same type, so
				// reordering constants reassigns slots.
				dimension.getDataTypeIndexMap().put(d, i);
			}
	}

	/**
	 * Returns the live map, so changes made through it change what getIndex and the accessors
	 * resolve.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Yields null for a data type this dimension does not hold.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * The set is tied to this cube by its id, and its lists are sized from the totals computed at
	 * class load.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.G_15tuple_OUT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Resolves this constant's ListLong slot and reads it from the set's long list; the set must
	 * have that slot, as a set from newDimensionSet does.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes the same slot that getLong reads; the primitive value is autoboxed.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
