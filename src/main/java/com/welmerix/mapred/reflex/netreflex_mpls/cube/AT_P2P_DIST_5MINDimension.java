/*
 * Describes the dimension columns of the AT_P2P_DIST_5MIN cube and maps each one to a slot in a
 * DimensionSet's per-type lists. Each constant holds one DataType. After all constants are built,
 * the static block gives each constant the next free index for its type and keeps a running count
 * per type. newDimensionSet creates a set carrying this cube's id and passes it those counts, and
 * the typed accessors then use a constant's own index.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_DIST_5MINDimension implements DimensionInterface {

	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	PathId(DataType.ListLong),
	TOS(DataType.ListLong),
	/**
	 * The string argument sets nameIdSource. The chained one-type constructor leaves sortorder at
	 * DEFAULT.
	 */
	VpnName(DataType.ListString, "SNT_VPN"),
	IsIpv6(DataType.ListLong),	
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False for all constants here, because no constant passes a version argument.
	 */
	boolean version;

	AT_P2P_DIST_5MINDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_DIST_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created empty for each constant as it is constructed, and filled only by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		// Seeding every type with 0 keeps the get below from returning null, and it sends a zero
		// count to Collection.init for unused types.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		int i;
		// The order of the constants decides the indices. IngressRouter, EgressRouter, PathId, TOS
		// and IsIpv6 get ListLong 0 to 4, and VpnName gets ListString 0. This leaves ListLong at
		// 5, ListString at 1 and every other type at 0.
		for(AT_P2P_DIST_5MINDimension d : values()) {
			for(DataType dt : d.getDataTypes()) {	
				i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i + 1);
				d.typeIndexMap.put(dt, i);
			}	
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_P2P_DIST_5MIN.getId();
		// Passes the per-type slot counts to Collection.init. The counts are fixed once the class
		// has loaded.
		Collection.init(d, typeLengthMap);		
		return d;
	}	

	/**
	 * Call this only on ListLong constants. For VpnName the lookup returns null, and unboxing it
	 * for the list index throws NullPointerException.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * Mirrors getLong for strings. VpnName is the only constant with a ListString slot.
	 */
	public String getString(DimensionSet c ) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c ,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}


}
