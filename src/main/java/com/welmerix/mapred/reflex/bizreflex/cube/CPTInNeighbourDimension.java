/*
 * Gives each of seven long-valued grouping fields of the CPTInNeighbour cube a fixed index in a
 * shared DimensionSet. After the constants are built, a static pass counts per data type how many
 * dimensions use it and records each dimension's position. newDimensionSet sizes new sets with
 * those counts and stamps the cube id, and getLong and setLong use this constant's recorded index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInNeighbourDimension implements DimensionInterface {
	
	/**
	 * Every constant uses the single-type constructor with ListLong. Indices therefore run from 0
	 * for IngressNeighborEntityId to 6 for IsIpv6, ListLong's length ends at 7, and all other
	 * types stay at 0.
	 */
	IngressNeighborEntityId(DataType.ListLong),
	IngressNeighborRuleId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	CPTInNeighbourDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTInNeighbourDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * This form does not assign sortorder, leaving it null, whereas the one-type constructor
	 * defaults it to SortOrder.DEFAULT.
	 */
	CPTInNeighbourDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTInNeighbourDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInNeighbourDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInNeighbourDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTInNeighbourDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInNeighbourDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-constant map from type to index; the static block fills it because an enum constructor
	 * cannot read the static counters.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// common start
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// Declaration order decides indices, so adding a constant in the middle shifts the
		// positions of later dimensions.
		for (CPTInNeighbourDimension dimension: CPTInNeighbourDimension.values()) {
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
		d.id = CubeName.CPTInNeighbour.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	// common end
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	// setters
    public void setLong(DimensionSet c, long data) {
        // Stores at the same index getLong reads; a second call overwrites the first.
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    } 
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    } 
}
