/*
 * Lists the dimensions of a cube as enum constants and gives each one a fixed position in a
 * DimensionSet. Every constant passes a single ListLong type to the one-argument constructor, so
 * each keeps the default sort order, a null nameIdSource and version false. After the constants
 * are built, a static pass numbers the ListLong slots in declaration order. newDimensionSet uses
 * the resulting totals to size a set tagged with the id of CubeName.EgressProspectReachCube, and
 * getLong and setLong then address a dimension's slot by that number.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressProspectReachCubeDimension implements DimensionInterface{
	
	/**
	 * Declaration order fixes the slot numbers: TmpEgressProspectEntityId gets ListLong index 0
	 * and IsIpv6 gets index 6, so reordering or inserting constants shifts the position of every
	 * later dimension in a DimensionSet.
	 */
	TmpEgressProspectEntityId(DataType.ListLong),
	TmpEgressNeighborEntityId(DataType.ListLong)	,
	TmpEgressIP(DataType.ListLong),
	TmpEgressProspectRuleId(DataType.ListLong),
	TmpIngressNeighborEntityId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	private EgressProspectReachCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	private EgressProspectReachCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	private EgressProspectReachCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private EgressProspectReachCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private EgressProspectReachCubeDimension(DataType datatype, String nameIdSource,  Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private EgressProspectReachCubeDimension(DataType datatype, SortOrder sortorder,  Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private EgressProspectReachCubeDimension(DataType datatype, SortOrder sortorder,  String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private EgressProspectReachCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource,  Boolean version) {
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
	 * Instance field created when each constant is built, so it already exists, empty, when the
	 * static block below fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// values() returns the constants in declaration order and each has one type, so after the
		// loop typeLengthMap holds 7 for ListLong and 0 for every other type.
		for(EgressProspectReachCubeDimension d : values()) {
			for (DataType type : d.getDataTypes()) {
				int i = typeLengthMap.get(type);
				typeLengthMap.put(type, i+1);
				d.typeIndexMap.put(type, i);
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
	 * Sized from typeLengthMap, so with the current constants the set has seven ListLong
	 * positions, one per dimension.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressProspectReachCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only ListLong accessors exist, matching the one data type every constant declares; the index
	 * comes from the map filled at class load.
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
