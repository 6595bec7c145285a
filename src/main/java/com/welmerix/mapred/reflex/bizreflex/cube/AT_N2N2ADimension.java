/*
 * Describes the eleven key columns of one cube as enum constants, each stored under the ListLong
 * data type. After the constants are built, the static block walks them in declaration order. It
 * assigns each one the next free index in its type's list and records the total per type.
 * newDimensionSet tags a new set with this cube's id and hands those totals to Collection.init.
 * getLong and setLong then use the constant's recorded index to read or write its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_N2N2ADimension implements DimensionInterface {
	
	/**
	 * Slot positions follow this order: EgressAS gets long slot 0 and FlowDirection gets slot 10,
	 * so inserting a constant moves every later one.
	 */
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	IngressAS(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressIP(DataType.ListLong),
	FlowDirection(DataType.ListLong);		
	
	ArrayList<DataType>  datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * All eleven constants come through here, so each keeps the DEFAULT sort order, a null
	 * nameIdSource and version false.
	 */
	AT_N2N2ADimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	AT_N2N2ADimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_N2N2ADimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	AT_N2N2ADimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	AT_N2N2ADimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	AT_N2N2ADimension(DataType datatype, SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_N2N2ADimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_N2N2ADimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return this.version;
	}

	/**
	 * Filled by the static block, because an enum constructor may not touch the static counter it
	 * needs.
	 */
	EnumMap <DataType,Integer> typeIndexMap = new EnumMap <DataType,Integer>(DataType.class);
	
	static {
		// Seeding every type with zero lets the later get unbox safely, and types that no constant
		// uses report zero slots.
		typeLengthMap = new EnumMap <DataType,Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(AT_N2N2ADimension dimension :values()){
			for(DataType d:dimension.getDataTypes()){
				// The value read is this constant's index and, once incremented, the new total;
				// after all eleven constants ListLong holds 11.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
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
	 * Each call yields an independent set that CubeName's id marks as belonging to this cube.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet c = new DimensionSet();
		c.id = CubeName.AT_N2N2A.getId();
		Collection.init(c, typeLengthMap);
		return c;
	}
	
	@Override
	public Long getLong(DimensionSet c) {
		// This constant's ListLong slot picks the element, for example slot 5 for EgressIP.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long elem) {
		// Writes the slot getLong reads, so each constant owns exactly one position.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), elem);
	}
	
	@Override
	public void setLong(DimensionSet c, Long elem) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), elem);
	}
	
}
