/*
 * Declares the five dimensions of the AT_P2P_HH_Protocol cube and maps each one to a slot in a
 * DimensionSet. Each constant is typed ListLong. The static block numbers the constants by
 * declaration order into positions in the long list. newDimensionSet tags a set with this cube's
 * ID and passes the per-type totals to Collection.init. The getLong and setLong methods read or
 * write the constant's slot in that list.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_HH_ProtocolDimension implements DimensionInterface
{
	/**
	 * The long slots follow declaration order: IngressPop 0, EgressPop 1, NetworkProt 2, Protocol
	 * 3 and IsIpv6 4. Reordering or inserting constants shifts these indexes.
	 */
	IngressPop(DataType.ListLong),
	EgressPop(DataType.ListLong),
	NetworkProt(DataType.ListLong),
	Protocol(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * This stays false unless a constructor taking a Boolean is used, and none of the constants
	 * here use one.
	 */
	boolean version;

	private AT_P2P_HH_ProtocolDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
		
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
		
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, SortOrder sortOrder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortOrder;
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, SortOrder sortOrder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortOrder;
		this.version = version;
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, SortOrder sortOrder, String nameIdSource) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
	}
	private AT_P2P_HH_ProtocolDimension(DataType datatype, SortOrder sortOrder, String nameIdSource, Boolean version) {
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
	 * This map is filled by the static block, because the static counters are not yet initialised
	 * while the enum constants are being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d: DataType.values())
		{
			typeLengthMap.put(d, 0);	
		}
		// Each constant receives the current ListLong count as its index, and then the count is
		// incremented. After the loop, ListLong is 5 and every other type is 0.
		for(AT_P2P_HH_ProtocolDimension dimension:AT_P2P_HH_ProtocolDimension.values())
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
	 * This returns the live map, not a copy, so changing it affects every later slot lookup.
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
		// The ID marks which cube the set belongs to; the counts passed alongside it give a long
		// list of five slots.
		d.id = CubeName.AT_P2P_HH_Protocol.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	// Get method
	
	/**
	 * Get the dimension value in long
	 */
	public Long getLong(DimensionSet c) {
		// Every constant here has a ListLong entry, so this lookup always finds an index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	//Set method
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * The boxed Long overload writes the same slot as the primitive long overload.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
