/*
 * Declares the five dimensions of the AT_P2P_HH_IngressIP cube and maps each one to a slot in a
 * DimensionSet. Each constant carries exactly one DataType. The static block numbers the constants
 * within their type in declaration order, so each constant knows its own position in that type's
 * list. The per-type totals are handed to Collection.init when newDimensionSet builds a set. The
 * get and set methods then read or write that one slot, so a set should come from newDimensionSet
 * before it is used.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_HH_IngressIPDimension implements DimensionInterface
{
	/**
	 * The four ListLong constants take long slots in declaration order: IngressPop 0, EgressPop 1,
	 * NetworkProt 2 and IsIpv6 3. Reordering or inserting constants shifts these indexes.
	 */
	IngressPop(DataType.ListLong),
	EgressPop(DataType.ListLong),
	NetworkProt(DataType.ListLong),
	/**
	 * IngressIP is the only string-typed dimension, so it takes string slot 0. It is also the only
	 * constant that sets a name-ID source; the others leave it null.
	 */
	IngressIP(DataType.ListString,"SNT_GENERIC"),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * This stays false unless a constructor taking a Boolean is used, and none of the constants
	 * here use one.
	 */
	boolean version;

	private AT_P2P_HH_IngressIPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
		
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
		
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, SortOrder sortOrder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortOrder;
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, SortOrder sortOrder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortOrder;
		this.version = version;
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, SortOrder sortOrder, String nameIdSource) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
	}
	private AT_P2P_HH_IngressIPDimension(DataType datatype, SortOrder sortOrder, String nameIdSource, Boolean version) {
		this(datatype, sortOrder);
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
	 * This map is filled by the static block, not by a constructor. Enum constants are built
	 * before static fields are initialised, so the shared counters do not exist yet while a
	 * constant is being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d: DataType.values())
		{
			typeLengthMap.put(d, 0);	
		}
		// Each type's running count becomes the constant's index and is then incremented. After
		// the loop, ListLong is 4, ListString is 1 and every other type is 0.
		for(AT_P2P_HH_IngressIPDimension dimension:AT_P2P_HH_IngressIPDimension.values())
		{
			for(DataType d: dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);				
				dimension.typeIndexMap.put(d, i);
			}
		}	
	}
	
	/**
	 * This returns the live map, not a copy, so changing it moves this dimension's slot for every
	 * later lookup.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Returns new dimension set
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_P2P_HH_IngressIP.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	// Get method
	
	/**
	 * Get the dimension value in long
	 */
	public Long getLong(DimensionSet c) {
		// This only works for ListLong dimensions. For IngressIP the map has no ListLong entry, so
		// the lookup yields null instead of an index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	//Set method
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	//Get method
	/**
	 * Get the dimension value for IngressIP in String
	 */
	public String getString(DimensionSet c) {
		// Only IngressIP has a ListString entry; for any other constant the index lookup yields
		// null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	//Set method
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
