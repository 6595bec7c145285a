/*
 * Describes the dimension columns of the AT_VPN_PEAK cube and maps each one to a slot in a
 * DimensionSet. Each constant holds one DataType, and a static pass numbers the constants within
 * each type, so each type's list in a DimensionSet has one slot per constant of that type.
 * newDimensionSet sizes those lists from the totals, and the get/set methods read or write a
 * constant's own slot. The static tables are filled only after every constant is built, so
 * constructors must not touch them.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_PEAKDimension implements DimensionInterface {
	
	/**
	 * VpnName is the only ListString constant, so it gets string slot 0; IsIpv6 is the only
	 * ListLong one and gets long slot 0.
	 */
	VpnName(DataType.ListString, "SNT_VPN"),
	IsIpv6(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	AT_VPN_PEAKDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_VPN_PEAKDimension(DataType datatype, String source) {
		this(datatype);
		nameIdSource = source;
	}

	AT_VPN_PEAKDimension(DataType datatype, Boolean ver) {
		this(datatype);
		version = ver;
	}

	AT_VPN_PEAKDimension(DataType datatype, SortOrder order) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = order;
	}

	AT_VPN_PEAKDimension(DataType datatype, String source, Boolean ver) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		nameIdSource = source;
		version = ver;
	}

	AT_VPN_PEAKDimension(DataType datatype, SortOrder order, Boolean ver) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = order;
		version = ver;
	}

	AT_VPN_PEAKDimension(DataType datatype, SortOrder order, String source) {
		this(datatype, order);
		nameIdSource = source;
	}

	AT_VPN_PEAKDimension(DataType datatype, SortOrder order, String source, Boolean ver) {
		this(datatype, order);
		nameIdSource = source;
		version = ver;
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
	 * Filled by the static block, not by the constructors: for this constant, its position within
	 * its type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType type : DataType.values()) {
			typeLengthMap.put(type, 0);
		}

		// values() yields constants in declaration order, so a constant's slot equals the number
		// of earlier constants of the same type; the cast is needed because the loop variable is
		// the interface type.
		for (DimensionInterface dimension : AT_VPN_PEAKDimension.values()) {
			for (DataType type : dimension.getDataTypes()) {
				int typeCount = typeLengthMap.get(type);
				typeLengthMap.put(type, typeCount + 1);
				((AT_VPN_PEAKDimension)dimension).typeIndexMap.put(type, typeCount);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType type) {
		return typeIndexMap.get(type );
	}


	/**
	 * Reading CubeName.AT_VPN_PEAK loads CubeName if it is not loaded yet, which runs its
	 * constructors and fills its registries.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_VPN_PEAK.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only IsIpv6 has a ListLong entry in typeIndexMap, so the long methods belong to it and the
	 * string methods to VpnName.
	 */
	public Long getLong(DimensionSet dimension) {
		return dimension.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet dimension, long data) {
		dimension.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet dimension, Long data) {
		dimension.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet dimension) {
		return dimension.lString
				.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet dimension, String data) {
		dimension.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
