/*
 * Describes the three key fields of the AT_VPN_HH_SrcIP cube and where each one sits inside a
 * DimensionSet. Each constant carries one DataType. When the class initializes, the static block
 * walks the constants in ordinal order and gives each the next free index in its type's list,
 * while typeLengthMap counts how many slots each type needs. newDimensionSet builds a set sized by
 * those counts, and each constant's getters and setters then read or write the slot its own index
 * points to.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_HH_SrcIPDimension implements DimensionInterface {
	/**
	 * VpnName and SrcIp share the ListString list and take indexes 0 and 1 in declaration order;
	 * IsIpv6 takes index 0 of ListLong.
	 */
	VpnName (DataType.ListString, "SNT_VPN"),
	SrcIp (DataType.ListString, "SNT_GENERIC"),
	IsIpv6 (DataType.ListLong);

	/**
	 * Holds a single type, because every constructor adds exactly one element.
	 */
	ArrayList<DataType> datatypes ;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type slot count for the whole enum. It is still null while the constructors run, because
	 * enum constants are created before the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	AT_VPN_HH_SrcIPDimension (DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_VPN_HH_SrcIPDimension (DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * A null version throws NullPointerException when it is unboxed into the primitive field.
	 */
	AT_VPN_HH_SrcIPDimension (DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	AT_VPN_HH_SrcIPDimension (DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_VPN_HH_SrcIPDimension (DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_VPN_HH_SrcIPDimension (DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_VPN_HH_SrcIPDimension (DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_VPN_HH_SrcIPDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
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

	public String getNameIdSource()	{
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * This instance initializer runs before each constructor body, so the map already exists when
	 * the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {

		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);

		// values() returns the constants in ordinal order, so inserting or reordering a constant
		// shifts the indexes of later constants of the same type.
		for (AT_VPN_HH_SrcIPDimension dimension: AT_VPN_HH_SrcIPDimension.values())
		{
			for (DataType d: dimension.getDataTypes()) {
				// The running count becomes this constant's index, and then the count grows by
				// one.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i); 
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex (DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Stamps the set with this cube's id from CubeName, then passes Collection.init the counts
	 * ListString 2, ListLong 1 and 0 for every other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_VPN_HH_SrcIP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Only IsIpv6 has a ListLong index; for the string dimensions the lookup yields null.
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

	/**
	 * The lookup has an index only for VpnName and SrcIp; for IsIpv6 it yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
