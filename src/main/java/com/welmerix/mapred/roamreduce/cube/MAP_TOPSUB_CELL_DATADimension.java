/*
 * Defines the two key columns of the top-subscriber cell data cube and gives each a slot in a
 * DimensionSet's typed value lists. Each constructor records exactly one data type per constant,
 * plus its sort order, name source and version flag. The static block then walks the constants in
 * declaration order, giving each the next free index for its type and counting the totals.
 * newDimensionSet lays out a set from those totals, and getLong/setLong use a constant's own
 * index, so reordering constants shifts every slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_TOPSUB_CELL_DATADimension implements DimensionInterface {
	IMSI_ID(DataType.ListLong),
	DATA_TONNAGE(DataType.ListLong, SortOrder.DESC);
	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;

	/**
	 * Per data type, how many dimension slots the constants need; it starts at zero for every type
	 * and ends as the sizes passed to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	MAP_TOPSUB_CELL_DATADimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	MAP_TOPSUB_CELL_DATADimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null would throw a
	 * NullPointerException.
	 */
	MAP_TOPSUB_CELL_DATADimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	MAP_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	MAP_TOPSUB_CELL_DATADimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MAP_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MAP_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	MAP_TOPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled in as each constant is constructed, before the static block runs, so the block can
	 * add an entry for every constant.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Worked order: IMSI_ID takes ListLong index 0 and DATA_TONNAGE takes index 1, leaving
		// typeLengthMap at 2 for ListLong and 0 for every other type.
		for(MAP_TOPSUB_CELL_DATADimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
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
		d.id = CubeName.MAP_TOPSUB_CELL_DATA.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Both constants hold ListLong, so the index lookup finds a value; the slot read is 0 for
	 * IMSI_ID and 1 for DATA_TONNAGE.
	 */
	public Long getLong(DimensionSet c) {			
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {			
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c,Long data) {			
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
