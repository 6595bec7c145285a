/*
 * Maps eight dimension constants, each holding one long value, onto fixed positions in a
 * DimensionSet's long list. The static block numbers the constants per data type in declaration
 * order. newDimensionSet builds a set from those per-type counts and tags it with this cube's id.
 * getLong and setLong then read and write a constant's own position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTIFRecIntDimension implements DimensionInterface {
	/**
	 * Declaration order fixes the slot numbers, from FlowDirection at 0 to ReceiverEntityType at
	 * 7, so inserting or reordering constants moves every later slot.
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
	 * These constructors put exactly one type in the list; the static block reads it once to
	 * assign slots, so editing it afterwards does not move any index.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant uses this constructor, so each gets the default sort order, a null
	 * nameIdSource and version false.
	 */
	CPTIFRecIntDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTIFRecIntDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTIFRecIntDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTIFRecIntDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTIFRecIntDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTIFRecIntDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTIFRecIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTIFRecIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled in the static block, not in a constructor, because static fields such as
	 * typeLengthMap are not yet initialized while enum constants are being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each type keeps its own counter, so a constant's slot is the number of earlier constants
		// sharing that type; all eight share ListLong, leaving ListLong at 8 and every other type
		// at 0.
		for (CPTIFRecIntDimension dimension : CPTIFRecIntDimension.values()) {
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

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTIFRecInt.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads c.lLong at this constant's ListLong slot, e.g. Gran reads position 5; the set must
	 * come from newDimensionSet for the layout to match.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads write the slot that getLong reads; they differ only in taking a primitive or
	 * a boxed value.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
