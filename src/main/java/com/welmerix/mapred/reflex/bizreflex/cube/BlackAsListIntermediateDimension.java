/*
 * Defines the dimension columns of the intermediate BlackAsList cube, with the same single
 * ListLong constant and layout rules as the final cube's dimensions. Constructor overloads record
 * each constant's data type, sort order, name-id source and version flag. A static block, run once
 * when the class loads, counts dimensions per data type and stores each constant's position within
 * its type's list. newDimensionSet stamps new sets with the intermediate cube's id rather than the
 * final cube's, and the long accessors use the stored position to reach the value inside a
 * DimensionSet.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum BlackAsListIntermediateDimension implements DimensionInterface {

	BlackListAs(DataType.ListLong)
	;
	
	/**
	 * Always a one-element list, because each constructor adds the single data type it is given.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Default sort order is applied here, and the overloads taking only a name-id source or a
	 * version flag chain to this constructor to inherit it.
	 */
	BlackAsListIntermediateDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	BlackAsListIntermediateDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	BlackAsListIntermediateDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	/**
	 * Sort-order overload, which the constructors that also take a name-id source build on.
	 */
	BlackAsListIntermediateDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	BlackAsListIntermediateDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	BlackAsListIntermediateDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	BlackAsListIntermediateDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	BlackAsListIntermediateDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Index of this constant inside each data type's list in a DimensionSet. Only types this
	 * dimension declares have an entry, so getIndex returns null for any other type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Per-type dimension counts shared by the whole enum and passed to Collection.init as the set
	 * layout.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static{
		// Seeds each data type with a count of zero before any dimension is counted.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.class.getEnumConstants()){
			typeLengthMap.put(d, 0);
		}
		// Assigns indices in constant declaration order. Each dimension takes the current count
		// for its type as its index, then the count is incremented. With the single ListLong
		// constant this yields index 0 and a ListLong count of 1. Adding a second ListLong
		// constant after it would give that one index 1.
		for (BlackAsListIntermediateDimension dimension : BlackAsListIntermediateDimension.class.getEnumConstants()) {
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
	 * Tags the set with CubeName.BlackAsListIntermediate's id, so sets from this cube can be told
	 * apart from the final cube's sets, and lays it out from the per-type counts.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.BlackAsListIntermediate.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Reads the long at this constant's ListLong index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * Primitive overload that autoboxes the value before storing it at this constant's ListLong
	 * index.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
