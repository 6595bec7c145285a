/*
 * Defines the dimensions of a cube, each holding one data type, a sort order, an optional name-id
 * source and a version flag. A static block gives each dimension a position within its type's list
 * in a DimensionSet, and newDimensionSet builds a set sized to hold every dimension and tagged
 * with this cube's id. getLong and setLong read and write a dimension's value through that
 * position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressPeerPortsCubeDimension implements DimensionInterface {

	
	/**
	 * All eight constants use ListLong, so they take ListLong indexes 0 through 7 in declaration
	 * order.
	 */
	EgressPeerEntityId (DataType.ListLong),
	AppID (DataType.ListLong),
	EgressRuleId (DataType.ListLong),
	EgressIP (DataType.ListLong),
	EgressRTR (DataType.ListLong),
	OutgoingIF (DataType.ListLong),
	FlowDirection (DataType.ListLong),
	IsIpv6 (DataType.ListLong);




	/**
	 * Holds the types this dimension stores. Each constructor here adds exactly one.
	 */
	ArrayList<DataType> datatypes;

	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor. It uses the default sort order and leaves nameIdSource null and version
	 * false.
	 */
	private EgressPeerPortsCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private EgressPeerPortsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field.
	 */
	private EgressPeerPortsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}



	private EgressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private EgressPeerPortsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private EgressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private EgressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EgressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Per-constant field, created when each constant is built and filled in by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Per data type, the number of slots the dimensions need. After initialization ListLong is 8
	 * and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Zero-filling every type lets the loop below read a count without meeting a missing key.
		// Worked example: IsIpv6, the last constant, reads 7, stores index 7 and raises the
		// ListLong count to 8.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(EgressPeerPortsCubeDimension dimension : EgressPeerPortsCubeDimension.values())
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id, then sizes each typed list from the per-type totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id =  CubeName.EgressPeerPortsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the ListLong slot at this dimension's index, which equals its ordinal here because all
	 * constants share the same type.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * The primitive overload is autoboxed. It writes to the same slot as the Long overload.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
