/*
 * Declares the seven dimensions of the EPDG_CUBE, each holding a single DataType, and gives each
 * one a slot index within its type so that a DimensionSet can hold all seven values in typed
 * lists. The static block numbers the dimensions per type in declaration order and records the
 * per-type totals in typeLengthMap. newDimensionSet uses those totals to build an empty set tagged
 * with the cube id. The getters and setters address a set through the dimension's own
 * typeIndexMap.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Enumeration for DimensionSet of EPDG_CUBE
 */
public enum EPDG_CUBEDimension implements DimensionInterface {


	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),

	/**
	 * These four carry a nameIdSource, while the three long dimensions above leave it null. No
	 * constant here sets a version flag, so isVersion returns false for all seven, and all seven
	 * get SortOrder.DEFAULT.
	 */
	K_SERVID(DataType.ListString, "SNT_SERVID_BS"),
	K_SERVNAME(DataType.ListString, "SNT_SERVNAME_BS"),
	K_VPNID(DataType.ListString, "SNT_VPNID_BS"),
	K_VPNNAME(DataType.ListString, "SNT_VPNNAME_BS");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	private EPDG_CUBEDimension(DataType datatype) {
		// Capacity 1 because every constructor stores exactly one DataType.
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;

	}

	private EPDG_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private EPDG_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private EPDG_CUBEDimension(DataType datatype, SortOrder sortorder) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private EPDG_CUBEDimension(DataType datatype, String nameIdSource,
			Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;

	}

	private EPDG_CUBEDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private EPDG_CUBEDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private EPDG_CUBEDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * DataType Index map for a dataType
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Counts dimensions per DataType across the whole enum; after loading it holds 3 for ListLong,
	 * 4 for ListString and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Static block for initializing values for typeLengthMap and map
	 * typeIndexMap
	 */
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// In declaration order, GATEWAY_ID, SCHEMA_ID and METRIC_ID get ListLong indices 0, 1 and
		// 2, and K_SERVID through K_VPNNAME get ListString indices 0 to 3, so moving a constant
		// shifts these indices. typeIndexMap is an instance field, so each constant already has
		// its map when this block runs.
		for (EPDG_CUBEDimension dimension : EPDG_CUBEDimension.values()) {
			int i;
			for (DataType d : dimension.getDataTypes()) {
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns this constant's own map rather than a copy.
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType dataType) {
		return typeIndexMap.get(dataType);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// The id marks which cube the set belongs to; the slot layout itself comes only from
		// typeLengthMap.
		d.id = CubeName.EPDG_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	

	public Long getLong(DimensionSet collection) {
		return collection.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet collection, long data) {
		// Only the three ListLong dimensions have a ListLong entry, so calling this on a string
		// dimension makes the (int) cast unbox null and throw NullPointerException; setString
		// fails the same way for the long dimensions.
		collection.lLong.set((int) typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet collection, Long data) {
		collection.lLong.set((int) typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet collection) {
		return collection.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet collection, String data) {
		collection.lString
				.set((int) typeIndexMap.get(DataType.ListString), data);
	}

}
