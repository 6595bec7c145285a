/*
 * Maps the three dimensions of the AT_ROUTER_AGG_5MIN cube, all typed ListLong, to indexes in a
 * DimensionSet's lLong store. Once every constant is built, the static block counts indexes per
 * DataType and gives each constant the next free one. newDimensionSet sizes a set from those
 * counts and sets its id from CubeName. getLong and setLong then address a constant's index within
 * that set.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_ROUTER_AGG_5MINDimension implements DimensionInterface {

	/**
	 * Order sets the indexes: IngressRouter 0, EgressRouter 1, IsIpv6 2. Adding or moving a
	 * constant shifts the ones after it.
	 */
	IngressRouter(DataType.ListLong), EgressRouter(DataType.ListLong), IsIpv6(
			DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * This is the only constructor the constants call, so each has DEFAULT sort order, no
	 * nameIdSource and version false.
	 */
	private AT_ROUTER_AGG_5MINDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype,
			SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private AT_ROUTER_AGG_5MINDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Index count per DataType after the static block: 3 for ListLong and 0 elsewhere.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (AT_ROUTER_AGG_5MINDimension dimension : AT_ROUTER_AGG_5MINDimension
				.values())
			for (DataType d : dimension.getDataTypes()) {
				// For EgressRouter, i is 1 because IngressRouter already took 0; the count then
				// becomes 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}

	/**
	 * This field is set up as part of each constant's construction, ahead of the static block, so
	 * the block finds an empty map to fill.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_ROUTER_AGG_5MIN.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	// ListLong

	public Long getLong(DimensionSet c) {
		// Returns the value at this constant's ListLong index, e.g. index 2 for IsIpv6.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
