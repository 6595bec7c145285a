/*
 * Describes the ABC cube's dimensions as enum constants, each carrying its data types, a sort
 * order, an optional name-id source and a version flag. A static initializer numbers every
 * dimension within each data type, giving it a slot in that type's list of a DimensionSet.
 * newDimensionSet then builds an empty set from those per-type totals and tags it with the ABC
 * cube id.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The dimension representation of the ABC cube.
 */
public enum ABCDimension implements
		DimensionInterface {
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Stores the single data type in a one-element list and defaults the sort order; the other
	 * constructors either chain to a constructor that does this or fill the list themselves.
	 */
	private ABCDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private ABCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private ABCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ABCDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private ABCDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private ABCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private ABCDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private ABCDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	static {
		// Runs after every constant exists. Counts start at zero per type, then each dimension
		// takes the current count for each of its types as its index and bumps the count. For
		// example, two ListLong dimensions get indexes 0 and 1 and leave the ListLong total at 2,
		// so reordering constants reorders their indexes.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (ABCDimension dimension : ABCDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Takes the cube id from CubeName.ABC and passes the per-type dimension totals computed in the
	 * static initializer to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ABC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

}
