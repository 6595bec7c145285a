/*
 * Maps the one dimension column of the SUBCR_SEGMENT cube onto slots in a DimensionSet's typed
 * lists. Each constant names the DataTypes it occupies. The static block then gives each one the
 * next free slot index per DataType and counts in typeLengthMap how many slots of each type a set
 * needs. newDimensionSet sizes a new set from those counts. The getters and setters reach a
 * column's slot through that column's own index map.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_SEGMENTDimension implements DimensionInterface {

	/**
	 * SUBCR takes the two-type constructor, so it holds one ListLong and one ListString slot, both
	 * at index 0, with sort order DEFAULT, no nameIdSource and version false.
	 */
	SUBCR(DataType.ListLong,DataType.ListString),;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Constructors either chain to a one- or two-type form or repeat its list building, then store
	 * whichever of sort order, name source and version flag the constant supplies.
	 */
	SUBCR_SEGMENTDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_SEGMENTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SUBCR_SEGMENTDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1); 
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2); 
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1,datatype2);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2); 
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2); 
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1,datatype2);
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
	 * Per-constant slot indexes; as an instance field it exists once each constant is built, and
	 * the static block fills it afterwards.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Must be declared above the static block, because static initializers run in text order after
	 * the constants are created.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Seeding zero for every type means the unboxing get below always finds an entry, and
		// types no column uses report a length of 0.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(SUBCR_SEGMENTDimension dimension : SUBCR_SEGMENTDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// The current count is the next free slot: the incremented value becomes the new
				// total and the value before it becomes this column's index, so ListLong goes from
				// 0 to 1 and SUBCR gets index 0.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				dimension.typeIndexMap.put(d,--i);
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
	 * Tags the set with the cube id from CubeName and lets Collection.init size its lists from
	 * typeLengthMap, here one long and one string.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCR_SEGMENT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the long list at the index the static block assigned; getString does the same on the
	 * string list.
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

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
