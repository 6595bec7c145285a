/*
 * Describes the dimension columns of the AT_P2P_DIST cube and maps each one to a slot in a
 * DimensionSet's per-type lists. Each constant carries one DataType. The static block runs after
 * all constants exist; it numbers constants within their type in declaration order and counts the
 * slots per type. newDimensionSet builds a set tagged with the cube id and passes it those counts,
 * and the getters and setters then read or write a constant's own slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_DISTDimension implements DimensionInterface {

	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	PathId(DataType.ListLong),
	TOS(DataType.ListLong),
	/**
	 * The second argument becomes nameIdSource. This constructor chains to the one-type form, so
	 * sortorder is still DEFAULT.
	 */
	VpnName(DataType.ListString, "SNT_VPN"),
	IsIpv6(DataType.ListLong),	
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for every constant listed here, because none of them passes a version argument.
	 */
	boolean version;

	AT_P2P_DISTDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_P2P_DISTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_DISTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_P2P_DISTDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_P2P_DISTDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_P2P_DISTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_P2P_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * The instance initializer runs as each constant is built, so this map exists but stays empty
	 * until the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		// Every type starts at zero so the get below never returns null. Types no constant uses
		// still reach Collection.init with a count of 0.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		int i;
		// With the constants above, the ListLong slots go IngressRouter 0, EgressRouter 1, PathId
		// 2, TOS 3 and IsIpv6 4, and VpnName takes ListString 0. The final counts are ListLong 5,
		// ListString 1 and 0 for every other type.
		for(AT_P2P_DISTDimension d : values()) {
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
		d.id = CubeName.AT_P2P_DIST.getId();
		// Hands the per-type slot counts fixed by the static block to Collection.init.
		Collection.init(d, typeLengthMap);		
		return d;
	}	

	/**
	 * Only valid on ListLong constants. VpnName has no ListLong entry, so the lookup yields null
	 * and unboxing it as a list index throws NullPointerException.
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
	 * This is the string counterpart. Only VpnName has a ListString slot, so any other constant
	 * fails in the same way.
	 */
	public String getString(DimensionSet c ) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c ,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}


}
