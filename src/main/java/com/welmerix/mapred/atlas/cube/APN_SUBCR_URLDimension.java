/*
 * Describes the four dimensions of the APN_SUBCR_URL cube as enum constants. Each constant is tied
 * to one DataType and gets a fixed slot in the matching typed list of a DimensionSet. The static
 * block runs after every constant is built; it numbers slots per type in declaration order and
 * keeps the totals in typeLengthMap. newDimensionSet uses those totals to create a set for this
 * cube, and the get and set accessors read or write a constant's own slot. Adding, removing or
 * reordering constants shifts the slots of later dimensions.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_URLDimension implements DimensionInterface {
	/**
	 * SUBCR is the only constant with a ListString type and a nameIdSource. The other three are
	 * ListLong and use the one-argument constructor, so they keep the DEFAULT sort order and a
	 * version of false.
	 */
	DC(DataType.ListLong), APN(DataType.ListLong), SUBCR(DataType.ListString, "SNT_GENERIC"), URL_CATEGORY(
			DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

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
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	APN_SUBCR_URLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	APN_SUBCR_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null would throw a
	 * NullPointerException.
	 */
	APN_SUBCR_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	static EnumMap<DataType, Integer> typeLengthMap;

	// Give each dimension its slot within the list of its data type and count the slots per type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Worked through: DC gets ListLong slot 0, APN slot 1 and URL_CATEGORY slot 2, while SUBCR
		// gets ListString slot 0. That leaves totals of 3 for ListLong, 1 for ListString and 0 for
		// every other type.
		for (APN_SUBCR_URLDimension dimension : APN_SUBCR_URLDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// ++i has already raised the total, so i - 1 is the zero-based slot this dimension
				// takes.
				dimension.typeIndexMap.put(d, i - 1);
			}
		}
	}

	/**
	 * This is declared below the static block, but instance initializers run inside each
	 * constructor, so the map exists before the static block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id and hands Collection.init the per-type totals built above.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only meaningful for ListLong dimensions; for SUBCR the index lookup returns null instead of
	 * a slot.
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

	/**
	 * Only SUBCR has a ListString slot; for the other dimensions the index lookup returns null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
