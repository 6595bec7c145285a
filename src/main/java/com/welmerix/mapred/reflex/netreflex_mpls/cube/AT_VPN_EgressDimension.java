/*
 * Describes the dimension columns of the AT_VPN_Egress cube, binding each constant to one DataType
 * and giving it a slot in the per-type lists of a DimensionSet. The static block counts constants
 * per DataType, and each constant's running count becomes its own slot. newDimensionSet hands
 * those counts to Collection.init. Every get and set accessor reaches a row through the calling
 * constant's slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_EgressDimension implements DimensionInterface{
	/**
	 * Declaration order fixes the slots: EgressRouter is ListLong slot 0, VpnName is ListString
	 * slot 0 and IsIpv6 is ListLong slot 1. Inserting or reordering constants shifts the later
	 * slots of the same type.
	 */
	EgressRouter (DataType.ListLong),
	VpnName (DataType.ListString,"SNT_VPN"),
	IsIpv6 (DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: wraps the single DataType and takes the default sort order, while
	 * nameIdSource stays null and version false unless a longer constructor sets them.
	 */
	AT_VPN_EgressDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_VPN_EgressDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_VPN_EgressDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_VPN_EgressDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_VPN_EgressDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_VPN_EgressDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_VPN_EgressDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_VPN_EgressDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Filled only by the static block, because an enum constructor may not read the non-constant
	 * static typeLengthMap that holds the running counts.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// The index is the count before the increment, so the counts end as ListLong 2, ListString
		// 1 and every other type 0.
		for(AT_VPN_EgressDimension c : AT_VPN_EgressDimension.values()) {
			for(DataType d : c.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				c.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}


	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the new row with this cube's id before passing it the slot counts.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_VPN_Egress.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}



	/**
	 * Looks up this constant's ListLong slot. VpnName has none, so its index is null and these
	 * long accessors suit only EgressRouter and IsIpv6.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}


	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}


	public void setString(DimensionSet c,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}



}
