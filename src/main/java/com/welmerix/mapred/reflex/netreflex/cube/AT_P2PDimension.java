/*
 * Describes the five dimensions of the AT_P2P cube and gives each one a slot in a shared
 * DimensionSet. Each constant holds one ListLong value. The static block walks the constants in
 * declaration order and counts how many dimensions use each DataType. The running count becomes
 * that dimension's slot index, and the final totals go to Collection.init in newDimensionSet.
 * getLong and setLong then use the stored index to reach the dimension's slot in the lLong list of
 * a set built that way.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2PDimension implements DimensionInterface {

	IngressPop(DataType.ListLong), 

	EgressPop(DataType.ListLong), 

	Application(DataType.ListLong), 

	Protocol(DataType.ListLong), 

	IsIpv6(DataType.ListLong);

	/**
	 * Every constructor puts exactly one DataType here, and the static block gives the dimension
	 * one slot for each entry, so a second entry would also claim a slot in that type's list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * This is static because enum constructors cannot touch non-constant static fields; the static
	 * block fills it after all constants exist, with the number of slots per DataType.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	AT_P2PDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		// Only this constructor and those chaining to it default sortorder to DEFAULT; the
		// constructors that take a SortOrder store the one given, and the (datatype, String,
		// Boolean) form leaves it unset.
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_P2PDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_P2PDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_P2PDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_P2PDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_P2PDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_P2PDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_P2PDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() { return version; }

	/**
	 * Instance initializers run while each constant is built, so this map exists, still empty,
	 * before the static block writes the dimension's slot indices into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Indices follow declaration order: IngressPop reads count 0 for ListLong and the count
		// rises to 1, EgressPop gets 1, and so on until IsIpv6 gets 4, leaving a ListLong total of
		// 5; reordering constants moves their slots.
		for (AT_P2PDimension dimension : AT_P2PDimension.values()) {

			for (DataType d : dimension.getDataTypes()) {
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
		// Stamps the set with the id that CubeName gives AT_P2P, before init lays out the typed
		// lists.
		d.id = CubeName.AT_P2P.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// The index is unboxed from the map, so a dimension without ListLong would throw
		// NullPointerException here; every constant shown has ListLong, so the lookup always finds
		// an index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * This boxed overload passes the Long through as given, while the primitive overload above
	 * autoboxes.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
