/*
 * Defines the dimensions of searchPrefixIngressProsCube as enum constants, each holding one
 * DataType, and gives each dimension a slot in that type's list of a DimensionSet. The static
 * initializer fills each constant's typeIndexMap and totals the slots per type. newDimensionSet
 * builds a DimensionSet tagged with the cube's id and sized from those totals, and getLong and
 * setLong then address a dimension's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPrefixIngressProsCubeDimension implements DimensionInterface {

	/**
	 * All three use ListLong, so the static initializer gives them indexes 0, 1 and 2 in
	 * declaration order and sets ListLong's length to 3; every other type stays at 0.
	 */
	SrcFinalAS(DataType.ListLong), 
	IngressProspectEntityId(DataType.ListLong), 
	FlowDirection(DataType.ListLong), 

	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * For each DataType, the total slots all dimensions need; it is filled once in the static
	 * block below.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Runs after the constants exist; values() returns them in declaration order, and that
		// order fixes each dimension's index.
		for(searchPrefixIngressProsCubeDimension d : searchPrefixIngressProsCubeDimension.values()) {
			for(DataType dt : d.getDataTypes()){
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i+1);
				d.typeIndexMap.put(dt, i);
			}
		}
	}

	/**
	 * Sets SortOrder.DEFAULT; the nameIdSource and version variants chain through this
	 * constructor.
	 */
	private searchPrefixIngressProsCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder= sortorder;;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder= sortorder;;
		this.version = version;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private searchPrefixIngressProsCubeDimension(DataType datatype,
			SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder,nameIdSource);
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
	 * Instance map created with each constant and filled later by the static block, because static
	 * fields are not yet set while constants are built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before its lists are sized.
		d.id = CubeName.searchPrefixIngressProsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// FlowDirection, for example, reads index 2 of lLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
