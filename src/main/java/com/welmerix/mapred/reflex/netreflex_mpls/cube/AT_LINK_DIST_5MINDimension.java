/*
 * Describes the seven grouping keys of the AT_LINK_DIST_5MIN cube and where each key lives inside
 * a DimensionSet. Every constant carries one DataType. The static block numbers the constants per
 * type in declaration order, so each key owns a fixed slot in its type's list. newDimensionSet
 * builds an empty set stamped with the cube id and the per-type slot counts, and the typed getters
 * and setters then read or write a key's slot in that set.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LINK_DIST_5MINDimension implements
		DimensionInterface {

	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	TOS(DataType.ListLong),
	/**
	 * VpnName is the only ListString key, so it takes string slot 0 and carries a name-id source.
	 * The six ListLong keys take long slots 0 to 5, with IsIpv6 at 5.
	 */
	VpnName(DataType.ListString, "SNT_VPN"),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor given a Boolean sets it; a null Boolean argument would fail
	 * on unboxing.
	 */
	boolean version;

	AT_LINK_DIST_5MINDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Unlike the one-argument form, this constructor does not set sortorder, so it stays null.
	 */
	AT_LINK_DIST_5MINDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_LINK_DIST_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled by the static block rather than the constructor, because the static counters are not
	 * yet assigned while the constants are being built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (AT_LINK_DIST_5MINDimension dimension : AT_LINK_DIST_5MINDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The current count of this type is the next free slot. For example, IsIpv6 reads
				// 5 after the five earlier long keys, and the ListLong total ends at 6.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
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
		d.id = CubeName.AT_LINK_DIST_5MIN.getId();
		Collection.init(d, typeLengthMap);
		return d;
	} 

	/**
	 * Valid only for ListLong keys; for VpnName the index lookup finds no ListLong entry.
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

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
