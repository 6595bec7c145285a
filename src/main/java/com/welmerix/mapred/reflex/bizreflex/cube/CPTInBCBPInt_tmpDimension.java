/*
 * Describes the twelve dimension columns of the CPTInBCBPInt_tmp cube and maps each one onto a
 * slot of a DimensionSet. Each constant declares the data types it stores. The static block then
 * numbers the constants within each type in declaration order, records each constant's slot in its
 * own typeIndexMap, and keeps the per-type totals in typeLengthMap. newDimensionSet builds a set
 * from those totals, and getLong/setLong reach a constant's slot through its index, so a set needs
 * this layout before it is read or written.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInBCBPInt_tmpDimension implements DimensionInterface{

	/**
	 * Every constant stores one ListLong, so slots run from 0 to 11 in this order: IngressIP is
	 * slot 6 and Gran is slot 10. Inserting or reordering a constant shifts the slot of every
	 * later one.
	 */
	IngressNeighborEntityId(DataType.ListLong), 
	EgressProspectEntityId(DataType.ListLong), 
	IsCPData(DataType.ListLong), 
	EgressEntityType(DataType.ListLong), 
	EgressNeighborEntityId(DataType.ListLong), 
	IngressRuleId(DataType.ListLong), 
	IngressIP(DataType.ListLong), 
	IngressRTR(DataType.ListLong), 
	IncomingIF(DataType.ListLong), 
	FlowDirection(DataType.ListLong), 
	Gran(DataType.ListLong), 
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * All constants here use this constructor, so each has SortOrder.DEFAULT, a null nameIdSource
	 * and version false.
	 */
	CPTInBCBPInt_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTInBCBPInt_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInBCBPInt_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTInBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInBCBPInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTInBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		// This runs after every constant is built, so each typeIndexMap already exists. Seeding
		// every type with 0 gives unused types a count of 0.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(CPTInBCBPInt_tmpDimension dimension: CPTInBCBPInt_tmpDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				// i is the number of earlier constants holding type d, and it becomes this
				// constant's slot; the ListLong count ends at 12.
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
		d.id = CubeName.CPTInBCBPInt_tmp.getId();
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
