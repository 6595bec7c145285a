/*
 * Describes the eight key fields of one cube, each held as a single long, and lays them out as
 * slots in a shared DimensionSet. The static initializer walks the constants in declaration order,
 * gives each one the next free slot of its data type and records the total per type.
 * newDimensionSet sizes a fresh set from those totals, and getLong and setLong read and write a
 * constant's own slot, so every set built here shares one layout.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIFLdgDimension implements DimensionInterface {

	/**
	 * Declaration order decides slot numbers: OutgoingIF gets ListLong slot 0 and IsIpv6 slot 7,
	 * so inserting or reordering constants shifts the slots of all later ones.
	 */
	OutgoingIF( DataType.ListLong),
	EgressRTR( DataType.ListLong),
	EgressIP( DataType.ListLong),
	IngressIP( DataType.ListLong),
	EgressConnectingEntityId(DataType.ListLong),
	EgressConnectingEntityType(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	;

	ArrayList<DataType> datatypes ;
	SortOrder sortorder ;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant shown uses this constructor, which wraps the single type in a one-element
	 * list and sets the default sort order.
	 */
	CPTEgIFLdgDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT ;
	}
	CPTEgIFLdgDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIFLdgDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTEgIFLdgDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder ;
	}
	CPTEgIFLdgDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTEgIFLdgDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgIFLdgDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIFLdgDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap =  new EnumMap<DataType, Integer>(DataType.class) ;
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0) ;

		for (CPTEgIFLdgDimension dimension : CPTEgIFLdgDimension.values())
			for (DataType d : dimension.getDataTypes()) {
				// i is the count of earlier constants with type d, so it becomes this constant's
				// slot; after the loop ListLong holds 8 and every other type stays 0.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1) ;
				dimension.typeIndexMap.put(d, i);
			}
	}

	/**
	 * The set's id comes from the matching CubeName entry, and Collection.init receives the
	 * per-type totals to size the set.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgIFLdg.getId();
		Collection.init(d, typeLengthMap) ;
		return d ; 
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
