/*
 * Describes each dimension of the RAT_DEV_APP cube and ties it to a fixed slot in a DimensionSet's
 * typed value lists. Each constant declares one DataType, and after all constants exist the static
 * block counts them per type in declaration order, so the five ListLong dimensions take slots 0 to
 * 4 and typeLengthMap records 5. newDimensionSet sizes a fresh set from those counts and tags it
 * with the cube id, and getLong and setLong then reach a constant's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_APPDimension implements DimensionInterface {
	DC(
	DataType.ListLong
	),
	RAT(
	DataType.ListLong
	),
	DEVICE(
	DataType.ListLong
	),
	APP_CATEGORY(
	DataType.ListLong
	),
	APP(
	DataType.ListLong
	);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant here uses this form, so each keeps SortOrder.DEFAULT, a null nameIdSource and
	 * version false.
	 */
	private RAT_DEV_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private RAT_DEV_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype); 
		this.nameIdSource = nameIdSource;
	}


	private RAT_DEV_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}


	private RAT_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	private RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder); 
		this.nameIdSource = nameIdSource;
	}


	private RAT_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block rather than the constructors, since typeLengthMap is declared
	 * after the constants and is still null while they are being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = 
			new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slots, so inserting or reordering constants shifts every
		// later slot, and sets filled under one order will not read back correctly under another.
		for (RAT_DEV_APPDimension dimension : RAT_DEV_APPDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The count before the increment becomes the slot: DC sees 0, stores 1 and takes
				// slot 0; RAT then sees 1, stores 2 and takes slot 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, --i);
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
		d.id = CubeName.RAT_DEV_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Uses this constant's ListLong slot; c should come from newDimensionSet, which hands the
	 * per-type counts to Collection.init.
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
