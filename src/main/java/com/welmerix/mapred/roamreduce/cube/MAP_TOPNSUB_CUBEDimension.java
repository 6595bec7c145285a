/*
 * Describes the two dimensions of the MAP_TOPNSUB_CUBE cube and maps each to a slot in the typed
 * lists of a DimensionSet. The static block numbers dimensions per DataType in declaration order,
 * newDimensionSet sizes a set from the totals, and the Long helpers read or write through the
 * assigned slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_TOPNSUB_CUBEDimension implements DimensionInterface {
	
	LIAB_CD(DataType.ListLong),
	/**
	 * The only constant with a non-default sort order. Both constants use ListLong, so LIAB_CD
	 * takes slot 0 and ROAM_SCORE slot 1 of lLong, and typeLengthMap ends with ListLong=2 and 0
	 * for every other type.
	 */
	ROAM_SCORE(DataType.ListLong, SortOrder.DESC);
	
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	MAP_TOPNSUB_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	MAP_TOPNSUB_CUBEDimension(DataType datatype, String nameIdSource) { 
		this(datatype);
		this.nameIdSource = nameIdSource;
	}


	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	MAP_TOPNSUB_CUBEDimension(DataType datatype, Boolean version) { 
		this(datatype);
		this.version = version;
	}


	MAP_TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Sets no sortorder, so getSortOrder returns null for a constant built this way.
	 */
	MAP_TOPNSUB_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	MAP_TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	MAP_TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;	
	}

	MAP_TOPNSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Empty until the static block runs, which happens only after every constant has been
	 * constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap ;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);
		for(MAP_TOPNSUB_CUBEDimension dimension: MAP_TOPNSUB_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes())  {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
		// The id comes from CubeName, and the list sizes come from typeLengthMap, which here is
		// two Long slots.
		d.id = CubeName.MAP_TOPNSUB_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	//Utils Begins
	public Long getLong (DimensionSet c) {
		// Both constants are ListLong, so every constant of this enum has a valid index here;
		// there are no String helpers because no dimension uses ListString.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong (DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), (Long)data);
	}
	public void setLong (DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
}
