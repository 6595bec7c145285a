/*
 * Describes the three dimension columns of the ALL_SP cube and maps each onto a slot in a
 * DimensionSet. Each constant lists the DataTypes it stores. The static block then numbers the
 * constants per DataType in declaration order, so each value sits at its constant's own index in
 * that type's list. newDimensionSet sizes an empty set from the per-type totals, and getLong and
 * setLong reach one constant's ListLong slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SPDimension implements DimensionInterface{

	DC(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Total slots per DataType across all constants, used to size each new DimensionSet; a type
	 * that no constant lists stays at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	private ALL_SPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private ALL_SPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private ALL_SPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ALL_SPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private ALL_SPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	private ALL_SPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private ALL_SPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private ALL_SPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * This constant's slot index for each DataType it lists, filled only by the static block; an
	 * unlisted type has no entry, so getIndex returns null for it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Enum constructors cannot touch this static map, so the numbering runs here, after all
		// constants exist.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (ALL_SPDimension m : ALL_SPDimension.values()) {
			for (DataType d : m.getDataTypes()) {
				// The current count becomes the index and then grows by one: DC gets ListLong 0,
				// URL_CATEGORY 1 and SP 2, leaving the total at 3. Reordering the constants moves
				// their slots.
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
		// Stamps the set with the ALL_SP cube id before Collection.init sizes its lists.
		d.id = CubeName.ALL_SP.getId();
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
