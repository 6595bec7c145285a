/*
 * Declares the dimensions of the Master cube and assigns each one a slot in a DimensionSet. Each
 * constant carries exactly one data type. The static block numbers the constants within that type
 * in declaration order and tallies a per-type total. newDimensionSet builds a set sized by that
 * tally and tagged with the Master cube's id, and getLong and setLong address each dimension's
 * slot in it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MasterDimension implements DimensionInterface {
FlowDirection	(DataType.ListLong),
IngressAS	(DataType.ListLong),
IngressRTR	(DataType.ListLong),
IncomingIF	(DataType.ListLong),
Src2HopAS	(DataType.ListLong),
SrcFinalAS	(DataType.ListLong),
Dst2HopAS	(DataType.ListLong),
DstFinalAS	(DataType.ListLong),
EgressAS	(DataType.ListLong),
EgressIP	(DataType.ListLong),
EgressRTR	(DataType.ListLong),
IngressIP	(DataType.ListLong),
OutgoingIF	(DataType.ListLong),
inRouterType	(DataType.ListLong),
inSamplingType	(DataType.ListLong),
outRouterType	(DataType.ListLong),
outSamplingType	(DataType.ListLong),
AppID	(DataType.ListLong),
IsIpv6	(DataType.ListLong)
;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Every constant uses this constructor, which sets the default sort order and leaves version
	 * false and nameIdSource null.
	 */
	MasterDimension(DataType  datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	MasterDimension(DataType  datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	MasterDimension(DataType  datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	/**
	 * Takes the sort order from the argument instead of the default.
	 */
	MasterDimension(DataType  datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	MasterDimension(DataType  datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	MasterDimension(DataType  datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MasterDimension(DataType  datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}	
	
	MasterDimension(DataType  datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block with this dimension's slot for each of its types.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// With 19 ListLong dimensions numbered in order, FlowDirection gets slot 0, IngressIP 11
		// and IsIpv6 18, and ListLong's count ends at 19; inserting a constant in the middle
		// renumbers every constant after it.
		for(MasterDimension dimension: values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
	
	/**
	 * The id marks the set as belonging to the Master cube, and the counts give it room for all 19
	 * dimensions.
	 */
	public static DimensionSet newDimensionSet() {
	  DimensionSet d = new DimensionSet();
	  d.id = CubeName.Master.getId();
	  Collection.init(d, typeLengthMap);
	  return d;
	}

	
	/**
	 * Reads lLong at this dimension's ListLong slot; only ListLong accessors are provided because
	 * every dimension here is ListLong.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long d){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), d);
	}
	
	public void setLong(DimensionSet c, Long d){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), d);
	}
	
}
