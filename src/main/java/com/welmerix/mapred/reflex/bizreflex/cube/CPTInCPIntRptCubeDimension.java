/*
 * Describes the twelve dimension columns of the CPTInCPIntRptCube cube and lays each one onto a
 * slot of a DimensionSet. The static block numbers the constants per data type in declaration
 * order, stores each constant's slot in its own typeIndexMap, and keeps the per-type totals in
 * typeLengthMap. newDimensionSet builds a set tagged with the cube's id and sized from those
 * totals, and getLong/setLong go through the slot index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInCPIntRptCubeDimension implements DimensionInterface{

	/**
	 * Each constant holds one ListLong, so slots follow this order from 0 to 11: IngressIP is slot
	 * 7 here and EgressIP is slot 8. Any insertion moves every later slot.
	 */
	IngressNeighborEntityId(DataType.ListLong), 
	EgressProspectEntityId(DataType.ListLong), 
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

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * All constants use this constructor, which leaves sortorder at DEFAULT, nameIdSource null and
	 * version false.
	 */
	CPTInCPIntRptCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTInCPIntRptCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInCPIntRptCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTInCPIntRptCubeDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInCPIntRptCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTInCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInCPIntRptCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// This runs once every constant exists, so each typeIndexMap is already built. Every type
		// is seeded with 0 so that unused types still have a count.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(CPTInCPIntRptCubeDimension dimension: CPTInCPIntRptCubeDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				// i counts the earlier constants holding type d and becomes this constant's slot;
				// the ListLong count finishes at 12.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id marks which cube the set belongs to, and Collection.init then receives the
		// per-type slot counts.
		d.id = CubeName.CPTInCPIntRptCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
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
