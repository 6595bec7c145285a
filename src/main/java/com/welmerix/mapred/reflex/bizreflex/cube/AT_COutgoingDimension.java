/*
 * Describes the six key columns of one cube as enum constants, each stored under the ListLong data
 * type. Class initialisation builds every constant first. The static block then numbers the
 * constants within each data type, giving each one a slot in that type's list and counting how
 * many slots the type needs. newDimensionSet passes those counts to Collection.init and tags the
 * set with this cube's id. The getters and setters read and write only the calling constant's own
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

public enum AT_COutgoingDimension implements DimensionInterface {
	
	/**
	 * Declaration order fixes slot positions: EgressAS takes long slot 0 and IsIpv6 slot 5, so
	 * inserting a constant shifts every later one.
	 */
	EgressAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),		
	IsIpv6(DataType.ListLong);		
	
	ArrayList<DataType>  datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Every constant here uses this constructor, so nameIdSource stays null, version stays false
	 * and the sort order is DEFAULT.
	 */
	AT_COutgoingDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	AT_COutgoingDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_COutgoingDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	AT_COutgoingDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	AT_COutgoingDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	AT_COutgoingDimension(DataType datatype, SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_COutgoingDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_COutgoingDimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version) {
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
	 * Filled by the static block rather than the constructors, because an enum constructor may not
	 * read the class's static fields such as the typeLengthMap counter.
	 */
	EnumMap <DataType,Integer> typeIndexMap = new EnumMap <DataType,Integer>(DataType.class);
	
	static {
		// Every type starts at zero so the later get never unboxes a null; types no constant uses
		// keep a count of zero.
		typeLengthMap = new EnumMap <DataType,Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(AT_COutgoingDimension dimension :values()){
			for(DataType d:dimension.getDataTypes()){
				// The current count serves as this constant's index, and after the increment it is
				// the running size; with six ListLong constants the count ends at 6.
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
	 * Each call builds a fresh set, and the id from CubeName ties it to this cube.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet c = new DimensionSet();
		c.id = CubeName.AT_COutgoing.getId();
		Collection.init(c, typeLengthMap);
		return c;
	}
	
	@Override
	public Long getLong(DimensionSet c) {
		// The read position is this constant's ListLong slot, for example slot 3 for OutgoingIF.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long elem) {
		// Writes the same slot that getLong reads, so values never collide between constants.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), elem);
	}
	
	@Override
	public void setLong(DimensionSet c, Long elem) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), elem);
	}
	
}
