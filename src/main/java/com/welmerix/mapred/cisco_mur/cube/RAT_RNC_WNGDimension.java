/*
 * Declares the dimensions of the RAT_RNC_WNG cube, the one or two DataTypes each carries, and
 * where each value sits in a DimensionSet. The static block walks the constants in declaration
 * order and gives each one the next free slot in the list of every type it carries. typeLengthMap
 * keeps the per-type totals. newDimensionSet builds a set tagged with the cube id and sized from
 * those totals, and the get and set methods reach a dimension's slot through its typeIndexMap.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_WNGDimension implements DimensionInterface {
	/**
	 * Every constant here uses the one-type, type-plus-name or two-types-plus-name constructor, so
	 * each gets SortOrder.DEFAULT and version false.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * GGSN and SGSN carry both a long and a string, so each takes one slot in the ListLong list
	 * and one in the ListString list.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	/**
	 * Carries only a string, so it has no ListLong slot and getLong or setLong finds a null index
	 * for it.
	 */
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC"),
	
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	/**
	 * Stays null for DC, RAT and RNC, whose constructors take no source name.
	 */
	String nameIdSource;
	boolean version;
	
	RAT_RNC_WNGDimension(DataType datatype) {
		datatypes  = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	RAT_RNC_WNGDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder) {
		datatypes  = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	RAT_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes  = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes  = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	RAT_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2) {
		datatypes  = new ArrayList<DataType> (2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes  = new ArrayList<DataType> (2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes  = new ArrayList<DataType> (2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	RAT_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	public SortOrder getSortOrder() {
		return sortorder;
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
	 */
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * After the static block, ListLong holds 5 slots (DC 0, RAT 1, GGSN 2, SGSN 3, RNC 4) and
	 * ListString holds 3 (GGSN 0, SGSN 1, CELL_SECTOR 2); every other type stays at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slots. Inserting a constant before others moves their
		// indices and changes the layout of every DimensionSet built afterwards.
		for(RAT_RNC_WNGDimension dimension: values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i;
				// The old count becomes this dimension's slot; the stored count then grows by one.
				typeLengthMap.put(d, i=typeLengthMap.get(d)+1);
				dimension.typeIndexMap.put(d, i-1);
			}
		}
	}
	
	/**
	 * This instance field is declared after the static block, yet it is initialized as each
	 * constant is built, which happens before the static block runs, so the map exists when the
	 * block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d= new DimensionSet();
		// Tags the set with the cube it belongs to, using the id that CubeName supplies.
		d.id = CubeName.RAT_RNC_WNG.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getLong(com.welmerix.mapred.common.collection.DimensionSet)
	 */
	public Long getLong(DimensionSet c) {
		// Reads this dimension's ListLong slot; the index is null for CELL_SECTOR, which carries
		// no long.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, long)
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, java.lang.Long)
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getString(com.welmerix.mapred.common.collection.DimensionSet)
	 */
	public String getString(DimensionSet c) {
		// The ListString index is null for DC, RAT and RNC, which carry no string.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#setString(com.welmerix.mapred.common.collection.DimensionSet, java.lang.String)
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
