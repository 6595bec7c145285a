/*
 * Describes the dimension columns of the AT_VPN_HH_DstIP cube and assigns each constant a slot in
 * the per-type lists of a DimensionSet. The static block counts constants per DataType and records
 * each constant's position within its type. newDimensionSet builds a row from those counts. The
 * typed accessors read and write a row at the calling constant's slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_HH_DstIPDimension implements DimensionInterface{
	/**
	 * VpnName is ListString slot 0, DstIp is ListString slot 1 and IsIpv6 is ListLong slot 0.
	 * Swapping the two string constants swaps which slot each one reads.
	 */
	VpnName (DataType.ListString,"SNT_VPN"),
	DstIp (DataType.ListString,"SNT_GENERIC"),
	IsIpv6 (DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: a single DataType and the default sort order, with nameIdSource left null
	 * and version false unless another constructor sets them.
	 */
	AT_VPN_HH_DstIPDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_VPN_HH_DstIPDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Only the static block fills this map, since an enum constructor cannot use the non-constant
	 * static typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// The counts end as ListString 2, ListLong 1 and every other type 0, so each row carries
		// two string slots and one long slot.
		for(AT_VPN_HH_DstIPDimension c : AT_VPN_HH_DstIPDimension.values()) {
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

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The cube id goes on the row before Collection.init receives the slot counts.
		d.id = CubeName.AT_VPN_HH_DstIP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}



	/**
	 * IsIpv6 is the only constant with a ListLong slot. On VpnName or DstIp the index lookup
	 * yields null.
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

	/**
	 * Serves VpnName and DstIp, each through its own ListString slot; IsIpv6 has none.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}


	public void setString(DimensionSet c,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}



}
