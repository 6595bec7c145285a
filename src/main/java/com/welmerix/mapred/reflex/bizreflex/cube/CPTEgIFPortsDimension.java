/*
 * Describes the seven key fields of a second cube, each a single long, laid out as slots of a
 * shared DimensionSet. The static initializer assigns each constant, in declaration order, the
 * next free slot of its type and records per-type totals. newDimensionSet sizes a new set from
 * those totals and tags it with this cube's id, and getLong and setLong use the constant's own
 * slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIFPortsDimension implements DimensionInterface {

	/**
	 * AppID comes first, so here OutgoingIF sits in ListLong slot 1 rather than the slot 0 it has
	 * in the other cube's dimension enum; same-named fields do not share positions across cubes.
	 */
	AppID(DataType.ListLong),
	OutgoingIF( DataType.ListLong),
	EgressRTR( DataType.ListLong),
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
	 * The only constructor the constants use; it fixes a one-type list and the default sort order.
	 */
	CPTEgIFPortsDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT ;
	}
	CPTEgIFPortsDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIFPortsDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTEgIFPortsDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder ;
	}
	CPTEgIFPortsDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTEgIFPortsDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgIFPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIFPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block, not the constructor, because slot numbers depend on the
	 * constants declared earlier.
	 */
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

		for (CPTEgIFPortsDimension dimension : CPTEgIFPortsDimension.values())
			for (DataType d : dimension.getDataTypes()) {
				// Counting per type gives slots 0 to 6 to the seven ListLong constants and leaves
				// a ListLong total of 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1) ;
				dimension.typeIndexMap.put(d, i);
			}
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgIFPorts.getId();
		Collection.init(d, typeLengthMap) ;
		return d ; 
	}
	
	/**
	 * Reads the slot recorded for ListLong, the single type every constant here declares.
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
