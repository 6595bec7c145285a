/*
 * Defines the dimension columns of the BlackAsList cube as an enum with a single constant,
 * BlackListAs, whose value is one long. Each constant records its data types, sort order, name-id
 * source and version flag through one of several constructor overloads. When the class loads, a
 * static block counts how many dimensions use each data type and gives each constant its slot
 * index within that type's list. newDimensionSet builds a DimensionSet tagged with the cube id and
 * hands those counts to Collection.init. The getLong and setLong accessors then read and write the
 * constant's slot in the set's long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum BlackAsListDimension implements DimensionInterface {

	BlackListAs(DataType.ListLong)
	;
	
	/**
	 * Holds one data type per constant, since every constructor adds exactly one; the static block
	 * walks this list to assign slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor that the name-id and version overloads chain to, so those constants get the
	 * DEFAULT sort order.
	 */
	BlackAsListDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	BlackAsListDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	BlackAsListDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	BlackAsListDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	BlackAsListDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	BlackAsListDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	BlackAsListDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	BlackAsListDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Per-constant map from data type to this dimension's position inside the DimensionSet list
	 * for that type, filled only by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Number of dimensions per data type, shared by all constants and used as the layout when a
	 * new DimensionSet is built.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static{
		// Every data type starts at zero so the get in the loop below never unboxes a missing
		// count.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.class.getEnumConstants()){
			typeLengthMap.put(d, 0);
		}
		// Enum constants are constructed before this block runs, so each typeIndexMap already
		// exists. With only BlackListAs of type ListLong, the loop gives it index 0 and ListLong a
		// count of 1, while every other type stays 0.
		for (BlackAsListDimension dimension : BlackAsListDimension.class.getEnumConstants()) {
			for (DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Sets the id from CubeName.BlackAsList and applies the per-type counts, so the set's layout
	 * matches the indices handed out above.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.BlackAsList.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Looks up this constant's ListLong slot, which is 0 for BlackListAs, and reads that
		// element of the set's long list.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload, so callers holding a Long can store it directly, null included.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
