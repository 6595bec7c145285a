/*
 * Describes the key columns of the RADIUS cube and gives each one a fixed position inside a
 * DimensionSet's per-type value lists. Every constant declares a single DataType. A static pass
 * over the constants, in declaration order, counts the users of each type and hands each constant
 * the next slot for its type. newDimensionSet then creates an empty set carrying the RADIUS cube
 * id and sized from those counts, and the typed accessors read or write a constant's own slot.
 * Inserting or reordering constants moves the slots of the later constants of the same type.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RADIUS_CUBEDimension implements DimensionInterface {

	/**
	 * Worked slots: the three ListLong constants take lLong slots 0 to 2, and the six ListString
	 * constants take lString slots 0 to 5, so ListLong ends with length 3 and ListString with
	 * length 6.
	 */
	GATEWAY_ID(DataType.ListLong),

	SCHEMA_ID(DataType.ListLong),

	METRIC_ID(DataType.ListLong),

	/**
	 * The six string keys each carry a nameIdSource; the three numeric constants above leave it
	 * null.
	 */
	K_GROUP(DataType.ListString, "SNT_GROUP_BS"),

	K_IPADDR(DataType.ListString, "SNT_IPADDR_BS"),

	K_NASIPADDR(DataType.ListString, "SNT_NASIPADDR_BS"),

	K_PORT(DataType.ListString, "SNT_PORT_BS"),

	K_SERVERTYPE(DataType.ListString, "SNT_SERVERTYPE_BS"),

	K_VPNNAME(DataType.ListString, "SNT_VPNNAME_BS");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * All constants are built through this constructor, directly or through the String overload.
	 * So each has SortOrder.DEFAULT, and because none passes a version flag, isVersion returns
	 * false for every one.
	 */
	RADIUS_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RADIUS_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed on assignment, so a null throws NullPointerException.
	 */
	RADIUS_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RADIUS_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RADIUS_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RADIUS_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RADIUS_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RADIUS_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension its slot within the per-type value lists
	static {
		// Seeding zero for every type lets the counter below unbox without a null and leaves
		// unused types at length 0.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order drives the numbering. For example, K_GROUP is the first ListString
		// constant and gets slot 0, and K_VPNNAME is the sixth and gets slot 5.
		for(RADIUS_CUBEDimension dimension : RADIUS_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * An instance field, so it already exists on every constant when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Returns the live map, so a caller that edits it changes this constant's later index lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
 
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RADIUS_CUBE.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	/**
	 * A ListString constant has no ListLong entry, so the null index throws NullPointerException
	 * when it is unboxed to int.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * List.set only replaces an existing entry, so lLong must already hold this slot or
	 * IndexOutOfBoundsException is thrown.
	 */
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
