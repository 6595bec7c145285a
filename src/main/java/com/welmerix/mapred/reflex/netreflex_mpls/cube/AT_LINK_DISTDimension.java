/*
 * Gives each grouping key of the AT_LINK_DIST cube a fixed slot in a DimensionSet, keyed by
 * constant. Once the constants exist, the static block numbers them per data type, and
 * newDimensionSet builds a set with that many slots of each type. The long accessors and string
 * accessors then use the constant's index for their type. RouterA through TOS take lLong slots 0
 * to 4, IsIpv6 takes slot 5, and VpnName takes slot 0 of lString.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LINK_DISTDimension implements DimensionInterface{
	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	TOS(DataType.ListLong),
	/**
	 * The only constant with a string type and a name-id source; its value lives in lString, not
	 * lLong.
	 */
	VpnName(DataType.ListString,"SNT_VPN"),
	IsIpv6(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * After the static block, ListLong maps to 6, ListString to 1 and every other type to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	AT_LINK_DISTDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	AT_LINK_DISTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	AT_LINK_DISTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	AT_LINK_DISTDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	AT_LINK_DISTDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	AT_LINK_DISTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	AT_LINK_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	AT_LINK_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	public String getNameIdSource() {
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		// Declaration order fixes the slots, so moving or adding a constant changes the layout of
		// every set built here.
		for(AT_LINK_DISTDimension dimension:AT_LINK_DISTDimension.values())
			for(DataType d:dimension.getDataTypes()) {
				// Counts are kept per type, so VpnName takes index 0 of ListString, while IsIpv6,
				// declared after it, finds a ListLong count of 5 and takes index 5.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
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
		d.id = CubeName.AT_LINK_DIST.getId();
		// Allocates six long slots and one string slot, matching the counts above.
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Only for constants holding ListLong; VpnName has no ListLong index, so the lookup yields
	 * null, and unboxing it throws NullPointerException.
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
	 * Only VpnName has a ListString index, so these string accessors fail the same way for any
	 * other constant.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
