/*
 * Describes the three grouping keys of the AT_LINK_MAT cube, all stored as longs, and maps each
 * key to a slot in a DimensionSet. The static block numbers the keys in declaration order.
 * newDimensionSet builds an empty set stamped with this cube's id and the slot counts, and getLong
 * and setLong read and write a key's slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LINK_MATDimension implements
		DimensionInterface {

	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	/**
	 * All three keys are ListLong, so RouterA, RouterB and IsIpv6 take long slots 0, 1 and 2, and
	 * the ListLong total ends at 3.
	 */
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a Boolean-taking constructor sets it; unboxing a null Boolean there would
	 * throw.
	 */
	boolean version;

	AT_LINK_MATDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_LINK_MATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_LINK_MATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_LINK_MATDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * This form leaves sortorder null, while the one-argument form sets DEFAULT.
	 */
	AT_LINK_MATDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_LINK_MATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_LINK_MATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_LINK_MATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * Populated in the static block, because the constants are created before the static
	 * typeLengthMap is assigned, so the constructors cannot do the counting.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (AT_LINK_MATDimension dimension : AT_LINK_MATDimension.values()) {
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

	/**
	 * Each call builds a new set, passing a ListLong count of 3 and 0 for every other type.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_LINK_MAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	} 

	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
