/*
 * Describes the dimensions of one cube and where each dimension's values sit inside a
 * DimensionSet, which holds one list per DataType. Each constant is built with one or two data
 * types plus an optional sort order, name-id source and version flag. The static block walks the
 * constants in ordinal order and gives each of their types the next free slot of that type,
 * recording it in the constant's own typeIndexMap. newDimensionSet stamps a set with this cube's
 * id and passes the per-type totals to Collection.init; the accessors then read and write by the
 * resolved slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_BYTESDimension implements DimensionInterface {
	
	/**
	 * Its ListLong value takes slot 0 of the long list because this constant comes first.
	 */
	BYTES_COUNT(DataType.ListLong, SortOrder.DESC),
	/**
	 * Uses the two-type constructor, so the sort order is SortOrder.DEFAULT. Its ListLong is slot
	 * 1 because BYTES_COUNT already took slot 0, and its ListString is slot 0. The totals come out
	 * as ListLong=2 and ListString=1.
	 */
	SUBCR(DataType.ListLong, DataType.ListString);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Assigned in the static block, which runs only after every constant has been constructed, so
	 * no constructor can use it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private TOP_SUBCR_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive version field, so passing null throws
	 * NullPointerException.
	 */
	private TOP_SUBCR_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2, sortorder);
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
	/**
	 * An instance field initialized as each constant is constructed, so it already exists when the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Slots follow declaration order. Reordering or inserting constants shifts the indices,
		// and with them the layout of every DimensionSet.
		for (TOP_SUBCR_BYTESDimension dimension : TOP_SUBCR_BYTESDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the live per-constant map rather than a copy.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Returns null when the dimension lacks the type; for example, BYTES_COUNT has no
		// ListString slot.
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Sets the id from CubeName.TOP_SUBCR_BYTES before the lists are prepared.
		d.id = CubeName.TOP_SUBCR_BYTES.getId();
		Collection.init(d , typeLengthMap);
		return d;
	} 

	public Long getLong(com.welmerix.mapred.common.collection.DimensionSet c) {
		// For BYTES_COUNT this reads lLong slot 0, and for SUBCR slot 1.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * The long is boxed on the call to set. Both setLong overloads write the same slot.
	 */
	public void setLong(com.welmerix.mapred.common.collection.DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(com.welmerix.mapred.common.collection.DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public String getString(com.welmerix.mapred.common.collection.DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	/**
	 * For SUBCR this writes slot 0 of lString.
	 */
	public void setString(com.welmerix.mapred.common.collection.DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
