/*
 * Describes the three key fields of the AT_VPN_Ingress cube and where each one lives inside a
 * DimensionSet. Each constant names one DataType. The static block runs after the constants exist
 * and walks them in ordinal order, handing each one the next index in its type's list and counting
 * the slots per type in typeLengthMap. newDimensionSet sizes a fresh set from those counts, and
 * each constant's accessors then use its stored index to reach its own slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_IngressDimension implements DimensionInterface {
	/**
	 * IngressRouter takes index 0 and IsIpv6 index 1 of ListLong; VpnName takes index 0 of
	 * ListString.
	 */
	IngressRouter (DataType.ListLong),
	VpnName (DataType.ListString, "SNT_VPN"),
	IsIpv6 (DataType.ListLong);

	/**
	 * Always one element, because each constructor adds a single type.
	 */
	ArrayList<DataType> datatypes ;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Slot count per type across all constants, filled in by the static block. It stays null while
	 * the constant constructors run.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	AT_VPN_IngressDimension (DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_VPN_IngressDimension (DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Passing a null Boolean fails with NullPointerException when it is unboxed into version.
	 */
	AT_VPN_IngressDimension (DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	AT_VPN_IngressDimension (DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_VPN_IngressDimension (DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_VPN_IngressDimension (DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_VPN_IngressDimension (DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_VPN_IngressDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * Created by the instance initializer before any constructor body, so the static block can
	 * fill it for every constant.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {

		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);

		// The constants are visited in declaration order, so moving IsIpv6 ahead of IngressRouter
		// would swap their ListLong indexes.
		for (AT_VPN_IngressDimension dimension: AT_VPN_IngressDimension.values())
		{
			for (DataType d: dimension.getDataTypes()) {
				// The count so far becomes this constant's index and is then raised by one.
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
	 * Sets the id from CubeName.AT_VPN_Ingress, then passes Collection.init the counts ListLong 2,
	 * ListString 1 and 0 for each other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_VPN_Ingress.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Only IngressRouter and IsIpv6 have a ListLong index; VpnName's lookup gives null.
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
	 * Only VpnName has a ListString index; the two long dimensions get null from the lookup.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
