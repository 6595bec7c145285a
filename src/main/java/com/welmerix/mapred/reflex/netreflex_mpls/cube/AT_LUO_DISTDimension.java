/*
 * Lists the dimensions of the AT_LUO_DIST cube as enum constants, each holding one DataType, and
 * maps each onto a slot of a DimensionSet. The static block numbers the constants per type in
 * declaration order and counts them. newDimensionSet stamps the cube id and sizes a new set from
 * those counts. The long and string accessors then read or write the calling constant's slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LUO_DISTDimension implements DimensionInterface{

	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	TOS(DataType.ListLong),
	/**
	 * VpnName is the only string dimension, so it takes slot 0 of the string list. The long list
	 * skips it and runs RouterA 0 through TOS 4, then IsIpv6 5.
	 */
	VpnName(DataType.ListString, "SNT_VPN"),
	IsIpv6(DataType.ListLong)
;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * The constants use only this constructor and the (type, String) form that delegates to it, so
	 * all of them keep SortOrder.DEFAULT and version false.
	 */
	AT_LUO_DISTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT; 
	}

	AT_LUO_DISTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean arguments here and below are unboxed into the primitive field, so passing null
	 * throws NullPointerException.
	 */
	AT_LUO_DISTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	AT_LUO_DISTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}

	AT_LUO_DISTDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_LUO_DISTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	AT_LUO_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_LUO_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes () {
		return datatypes;
	}

	public SortOrder getSortOrder () {
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}

	/**
	 * Set by the static block once all constants exist; each constant ends up with exactly one
	 * entry, for its single DataType.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	
	/**
	 * Ends as ListLong 6 and ListString 1, with every other DataType at 0.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(AT_LUO_DISTDimension dimension : AT_LUO_DISTDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap <DataType, Integer> getDataTypeIndexMap () {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with the id of CubeName.AT_LUO_DIST before sizing its lists from the counts
	 * built in the static block.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_LUO_DIST.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c ) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Resolves an index only on VpnName; the other constants have no ListString entry, so for them
	 * the lookup finds none.
	 */
	public String getString(DimensionSet c ) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
