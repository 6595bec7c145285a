/*
 * Defines the sixteen dimensions of the CPTEgASPath cube, each storing one ListLong value, and
 * assigns each a slot in a DimensionSet. The static block hands out slot numbers in declaration
 * order and tallies how many slots each type needs. newDimensionSet uses that tally when preparing
 * a set through Collection.init. getLong and setLong then read and write a dimension's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgASPathDimension implements DimensionInterface {

	EgressASPathEntityId(DataType.ListLong),
	EgressASPathEntityType(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * The only constant here that uses a sort order other than SortOrder.DEFAULT.
	 */
	sortedBytes(DataType.ListLong, SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong);

	/**
	 * Holds a single type for every constant, so each dimension takes exactly one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Every constant except sortedBytes uses this form, which leaves nameIdSource null and version
	 * false.
	 */
	CPTEgASPathDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgASPathDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgASPathDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	/**
	 * Used by sortedBytes to set SortOrder.DESC. It does not touch nameIdSource or version.
	 */
	CPTEgASPathDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgASPathDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgASPathDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

  CPTEgASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPTEgASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * This instance field exists before the static block fills it, because the enum constants are
	 * constructed first.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// EgressASPathEntityId takes ListLong slot 0, sortedBytes takes slot 3 and Gran takes slot
		// 15, so typeLengthMap holds 16 for ListLong and 0 for every other type. Adding or moving
		// a constant renumbers every constant that follows it.
		for (CPTEgASPathDimension dimension: CPTEgASPathDimension.values()) {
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
	 * Tags the set with the CPTEgASPath cube id, then passes the per-type counts to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgASPath.getId();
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
