/*
 * Defines the dimensions of the SUBCR_IB cube and maps each one to a slot in the typed lists of a
 * DimensionSet. Each constant records its DataTypes and sort settings, and the static block then
 * gives it a slot index per type and counts how many slots each type needs. newDimensionSet builds
 * a set tagged with the cube's id and sized from those counts, and the accessors use the
 * constant's slot index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension properties for Cube SUBCR_IB
 */

public enum SUBCR_IBDimension implements DimensionInterface {
	/**
	 * Both dimensions are ListLong, so Session takes slot 0 and IP takes slot 1, and the ListLong
	 * count ends at 2.
	 */
	Session(DataType.ListLong),
	IP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Used by both constants, which leaves them with the DEFAULT sort order, a null nameIdSource
	 * and version false.
	 */
	private SUBCR_IBDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private SUBCR_IBDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private SUBCR_IBDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private SUBCR_IBDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private SUBCR_IBDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private SUBCR_IBDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private SUBCR_IBDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private SUBCR_IBDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * A per-constant field, set up while each constant is built, so the static block can fill it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Slots needed per DataType across all dimensions; a type used by no dimension stays at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Walks the dimensions in declaration order, so the order of the constants fixes their
		// slot numbers.
		for (SUBCR_IBDimension dimension : SUBCR_IBDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The current count is this dimension's slot and the stored count is one higher.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, --i);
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
	 * The id is set before Collection.init sizes the typed lists from the slot counts.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_IB.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's ListLong slot, for example slot 1 for IP.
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

}
