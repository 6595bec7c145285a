/*
 * Lists the dimensions of the EgressStats cube as enum constants, each with a fixed position in a
 * DimensionSet. All seven constants pass a single ListLong type to the one-argument constructor,
 * so each has the default sort order, a null nameIdSource and version false. A static pass after
 * construction numbers the ListLong slots in declaration order. newDimensionSet tags a set with
 * the id of CubeName.EgressStats and sizes it from the resulting totals, and getLong and setLong
 * read and write a dimension's slot by its number.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressStatsDimension implements DimensionInterface{

	/**
	 * Slot numbers follow this order: EgressIP is ListLong index 0 and IsIpv6 is index 6, so
	 * moving or adding a constant shifts later positions.
	 */
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong)	,
	OutgoingIF(DataType.ListLong),
	RouterType(DataType.ListLong),
	SamplingType(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);


	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	private EgressStatsDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	private EgressStatsDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	private EgressStatsDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private EgressStatsDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private EgressStatsDimension(DataType datatype, String nameIdSource,  Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private EgressStatsDimension(DataType datatype, SortOrder sortorder,  Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private EgressStatsDimension(DataType datatype, SortOrder sortorder,  String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private EgressStatsDimension(DataType datatype, SortOrder sortorder, String nameIdSource,  Boolean version) {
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
	 * Created per constant at construction, before the static block below writes each constant's
	 * index into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// With one ListLong per constant, the loop leaves typeLengthMap at 7 for ListLong and 0
		// for all other types.
		for(EgressStatsDimension d : values()) {
			for (DataType type : d.getDataTypes()) {
				int i = typeLengthMap.get(type);
				typeLengthMap.put(type, i+1);
				d.typeIndexMap.put(type, i);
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
	 * The seven ListLong totals size the set, giving one position per dimension.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only ListLong accessors are offered, since that is the one type every constant declares.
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
}
