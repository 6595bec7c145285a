/*
 * Declares the dimensions of the SibData cube as enum constants, each with one data type plus
 * optional sort order, name-id source and version flag. The static block gives each dimension a
 * slot number among the dimensions of the same type and counts the slots per type in
 * typeLengthMap. newDimensionSet stamps a DimensionSet with the SibData cube id and hands it those
 * counts. After that, the typed accessors read and write a dimension's value at its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SibDataDimension implements DimensionInterface{

	/**
	 * Slots follow declaration order: Router gets ListString slot 0, Interface gets ListLong slot
	 * 0 and InterfaceType gets ListString slot 1, so typeLengthMap ends with 2 for ListString and
	 * 1 for ListLong.
	 */
	Router(DataType.ListString), 
	Interface(DataType.ListLong), 
	InterfaceType(DataType.ListString), ;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless one of the constructors that take a version argument sets it.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	SibDataDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SibDataDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * A null Boolean passed here throws NullPointerException when it is unboxed into the primitive
	 * field.
	 */
	SibDataDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	SibDataDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SibDataDimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SibDataDimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SibDataDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	SibDataDimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	public SortOrder getSortOrder(){
		return sortorder;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	public String getNameIdSource(){
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
	 */
	public boolean isVersion() {
		return version;

	}

	/**
	 * Filled by the static block below rather than in a constructor, because the per-type counters
	 * it draws from are static and an enum constructor cannot read them.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			// Prefilling zeros lets the loop below unbox the current count without a null check.
			typeLengthMap.put(d, 0);
		}
		// values() is complete here because every enum constant is built before the static
		// initializer runs.
		for (SibDataDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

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
		DimensionSet d = new DimensionSet();
		// The cube id is set before Collection.init receives the per-type counts gathered above.
		d.id = CubeName.SibData.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c){
		// Only Interface owns a ListLong slot; for Router or InterfaceType the index lookup gives
		// null.
		return  c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c){
		// Router uses lString slot 0 and InterfaceType slot 1, so both share one list without
		// overwriting each other.
		return  c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
