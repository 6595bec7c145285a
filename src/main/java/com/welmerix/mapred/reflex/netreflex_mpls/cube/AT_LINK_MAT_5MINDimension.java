/*
 * Lists the dimensions of the AT_LINK_MAT_5MIN cube as enum constants and maps each one onto a
 * slot of a DimensionSet. Each constant carries one DataType. The static block numbers the
 * constants per type in declaration order and counts them. newDimensionSet sizes a new set from
 * those counts, and getLong/setLong read or write the calling constant's own slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LINK_MAT_5MINDimension implements DimensionInterface{

	/**
	 * All three constants use ListLong, so the static block gives RouterA slot 0, RouterB slot 1
	 * and IsIpv6 slot 2 of the set's long list.
	 */
	RouterA(DataType.ListLong),
	RouterB(DataType.ListLong),
	IsIpv6(DataType.ListLong)
;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * The constants above use only this constructor, so each of them has SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	AT_LINK_MAT_5MINDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT; 
	}

	AT_LINK_MAT_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	AT_LINK_MAT_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	AT_LINK_MAT_5MINDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}

	AT_LINK_MAT_5MINDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_LINK_MAT_5MINDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	AT_LINK_MAT_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_LINK_MAT_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block rather than the constructor, because the constants are built
	 * before the static typeLengthMap below is assigned.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	
	/**
	 * Number of dimension slots per DataType, ending as ListLong 3 and every other type 0;
	 * newDimensionSet passes it to Collection.init.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(AT_LINK_MAT_5MINDimension dimension : AT_LINK_MAT_5MINDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	/**
	 * Returns the map held by the constant itself, so a caller that changes it moves this
	 * constant's slot for every later get or set.
	 */
	public EnumMap <DataType, Integer> getDataTypeIndexMap () {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_LINK_MAT_5MIN.getId();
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
}
