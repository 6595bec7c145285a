/*
 * Gives each column of the IP pool cube a fixed slot inside a DimensionSet, whose values are
 * stored in one list per DataType. Each constant has a single DataType. The static block numbers
 * the constants of each type in declaration order and stores the totals in typeLengthMap.
 * newDimensionSet creates an empty set tagged with the cube id and sized from those totals. The
 * typed accessors then read or write a value at the constant's slot.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IPPOOL_CUBEDimension implements DimensionInterface {
	
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	K_NAME(DataType.ListString, "SNT_NAME_BS"),
	K_STARTADDR(DataType.ListString, "SNT_STARTADDR_BS"),
	K_VPNNAME(DataType.ListString, "SNT_VPNNAME_BS");

	/**
	 * Holds just the constructor's one DataType; the static block iterates it to claim one slot
	 * per listed type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type dimension counts shared by all constants; here ListLong and ListString both reach 3
	 * and every other type stays 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Constructors chaining to this one get SortOrder.DEFAULT; those taking a SortOrder keep the
	 * one supplied.
	 */
	IPPOOL_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	IPPOOL_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive version field, which otherwise defaults to false.
	 */
	IPPOOL_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	IPPOOL_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	IPPOOL_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	IPPOOL_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	IPPOOL_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	IPPOOL_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	static {
		// Executes after every constant exists, so each datatypes list and empty typeIndexMap is
		// already in place.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order: GATEWAY_ID, SCHEMA_ID and METRIC_ID get ListLong slots
		// 0, 1 and 2, while K_NAME, K_STARTADDR and K_VPNNAME get ListString slots 0, 1 and 2.
		for (IPPOOL_CUBEDimension dimension : IPPOOL_CUBEDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The count read before incrementing becomes this dimension's slot, so the final
				// count equals the list length a DimensionSet needs for that type.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Initialized inside each constructor, ahead of the static block that populates it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Null for any type other than the one this dimension declares.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Every set made here shares one layout, which is the layout typeIndexMap indexes into.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.IPPOOL_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads lLong at this dimension's ListLong slot; it is only meaningful for the three ListLong
	 * dimensions, since string dimensions have no ListLong index.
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
	 * For K_STARTADDR this reads lString position 1.
	 */
	public String getString(DimensionSet c) {
	  return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

	
}
