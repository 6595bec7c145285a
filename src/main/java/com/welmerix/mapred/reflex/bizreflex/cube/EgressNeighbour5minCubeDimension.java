/*
 * Declares six cube dimensions, each holding a single ListLong value, and gives each a fixed slot
 * in a DimensionSet. The static block numbers the constants per data type in declaration order,
 * filling each constant's typeIndexMap and the shared typeLengthMap. newDimensionSet tags a new
 * set with the EgressNeighbour5minCube id and passes the counts to Collection.init; getLong and
 * setLong then address the constant's lLong slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressNeighbour5minCubeDimension implements DimensionInterface {

	EgressNeighborEntityId(DataType.ListLong), 
	EgressIP(DataType.ListLong), 
	EgressRTR(DataType.ListLong), 
	OutgoingIF(DataType.ListLong), 
	EgressAS(DataType.ListLong), 
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * The only constructor the constants use: one data type and the DEFAULT sort order, with
	 * nameIdSource null and version false.
	 */
	private EgressNeighbour5minCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private EgressNeighbour5minCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EgressNeighbour5minCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
			Boolean version) {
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
	 * Slot totals per data type; after initialisation ListLong holds 6 and every other type 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order sets the index: EgressNeighborEntityId 0, EgressIP 1, EgressRTR 2,
		// OutgoingIF 3, EgressAS 4, IsIpv6 5.
		for (EgressNeighbour5minCubeDimension d : EgressNeighbour5minCubeDimension.values()) {
			for(DataType dt : d.getDataTypes()) {
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i + 1);
				d.typeIndexMap.put(dt, i);
			}
		}
	}

	/**
	 * Filled by the static block, which runs only after every constant, and so this field, has
	 * been created.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Each call builds a new DimensionSet, taking its id from CubeName and its slot counts from
	 * typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressNeighbour5minCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both overloads write this constant's ListLong slot, for example slot 4 for EgressAS.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
