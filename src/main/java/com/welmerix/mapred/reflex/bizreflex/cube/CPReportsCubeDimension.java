/*
 * Defines the twelve dimensions of the CPReportsCube, each holding one ListLong value, and gives
 * each dimension a fixed slot in a DimensionSet. The static block walks the constants and assigns
 * each one a slot number for its type. It also counts how many slots each type needs.
 * newDimensionSet passes those counts to Collection.init, and getLong and setLong read and write a
 * dimension's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPReportsCubeDimension implements DimensionInterface {

	IngressNeighborEntityId(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	IngressIntf(DataType.ListLong),
	IngressIP(DataType.ListLong),

	EgressIP(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	/**
	 * Holds the types this dimension stores. Each constructor adds exactly one entry, so the
	 * static block gives each dimension one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Every constant above uses this constructor. Sort order becomes SortOrder.DEFAULT,
	 * nameIdSource stays null and version stays false.
	 */
	CPReportsCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPReportsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPReportsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPReportsCubeDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPReportsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPReportsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

  CPReportsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPReportsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block, not the constructor. Enum constructors cannot touch the static
	 * typeLengthMap, and this instance field already exists because the constants are built before
	 * the static block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order. IngressNeighborEntityId gets ListLong slot 0 and IsIpv6
		// gets slot 11, which leaves typeLengthMap at 12 for ListLong and 0 for every other type.
		// Inserting or reordering constants shifts the slot of every later constant.
		for (CPReportsCubeDimension dimension: CPReportsCubeDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
	 * Tags the set with the CPReportsCube id before the slot counts are passed to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPReportsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	 
	/**
	 * Every dimension here has a ListLong slot, so this index lookup always finds one.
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
