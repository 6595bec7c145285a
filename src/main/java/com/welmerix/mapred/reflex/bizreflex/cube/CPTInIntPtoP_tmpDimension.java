/*
 * Assigns each of twelve long-valued grouping fields of the CPTInIntPtoP_tmp cube a position in a
 * shared DimensionSet. A static pass gives each constant, in declaration order, the next index in
 * the list for its data type and records the totals. newDimensionSet builds sets of that size, and
 * getLong and setLong access the value at this constant's index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIntPtoP_tmpDimension implements DimensionInterface {
	
	/**
	 * All twelve use the one-argument constructor: a single ListLong type, SortOrder.DEFAULT, null
	 * nameIdSource and false version. ListLong indices therefore run from 0 for IngressEntityId to
	 * 11 for IsIpv6, and that list's length ends at 12.
	 */
	IngressEntityId(DataType.ListLong),
	IngressEntityIdType(DataType.ListLong),
	InteractingEntityId(DataType.ListLong),
	InteractingEntityType(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	CPTInIntPtoP_tmpDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Unlike the one-type form, this constructor assigns no sort order, so sortorder stays null.
	 */
	CPTInIntPtoP_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIntPtoP_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Filled by the static block rather than the constructor, because an enum constructor may not
	 * read the static typeLengthMap counters.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// common start
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Zeroes every type first so the unboxing read below never meets a missing entry.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for (CPTInIntPtoP_tmpDimension dimension: CPTInIntPtoP_tmpDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with this cube's id from CubeName before its lists are sized.
		d.id = CubeName.CPTInIntPtoP_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	// common end
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	// setters
    public void setLong(DimensionSet c, long data) {
        // Overwrites the value at the slot getLong reads for this dimension.
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    } 
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    } 
}
