/*
 * Describes the single SUBCR dimension of the ALL_SUBCR cube, which carries both a long and a
 * string, and maps it onto slots of a DimensionSet. The static block numbers each listed DataType
 * per constant in declaration order. newDimensionSet sizes an empty set from those totals and tags
 * it with the cube id. The getters and setters reach the constant's ListLong or ListString slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SUBCRDimension implements DimensionInterface{

	/**
	 * Built by the two-type constructor; it takes slot 0 in both the ListLong and ListString
	 * lists, so each of those totals ends at 1.
	 */
	SUBCR(DataType.ListLong,DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Total slots per DataType, filled by the static block and handed to Collection.init; unlisted
	 * types stay at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	private ALL_SUBCRDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private ALL_SUBCRDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private ALL_SUBCRDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private ALL_SUBCRDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private ALL_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Keeps both types in the order given, so getDataTypes returns ListLong then ListString for
	 * SUBCR, and uses the default sort order.
	 */
	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	private ALL_SUBCRDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	 * Slot index of this constant for each DataType it lists; it is set only in the static block,
	 * so it is empty while the constructors run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Enum constructors cannot use this static map, so counting waits until every constant has
		// been built.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (ALL_SUBCRDimension m : ALL_SUBCRDimension.values()) {
			for (DataType d : m.getDataTypes()) {
				// Types are counted separately, so the two types of SUBCR each take index 0 rather
				// than 0 and 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				m.typeIndexMap.put(d, i);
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
		// Tags the set with the ALL_SUBCR cube id before sizing its lists.
		d.id = CubeName.ALL_SUBCR.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Reads SUBCR's ListLong slot, index 0; the long and Long setters below write the same
		// slot.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


	public String getString(DimensionSet c) {
		// Uses the ListString slot, also index 0 for SUBCR, since that list has its own numbering.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
