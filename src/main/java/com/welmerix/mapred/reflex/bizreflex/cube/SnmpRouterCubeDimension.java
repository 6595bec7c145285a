/*
 * Declares the dimensions of the SnmpRouter cube and gives each one a slot among dimensions of its
 * data type. The static block counts the slots per type into typeLengthMap and records each
 * dimension's own slots in its typeIndexMap. newDimensionSet creates a DimensionSet tagged with
 * the SnmpRouterCube id and sized from those counts, and the long accessors read and write
 * Router's value through its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SnmpRouterCubeDimension implements DimensionInterface{

	/**
	 * Router is the only constant, so it gets ListLong slot 0, and typeLengthMap holds 1 for
	 * ListLong and 0 for every other type.
	 */
	Router(DataType.ListLong), ;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor with a version argument sets it.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	SnmpRouterCubeDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SnmpRouterCubeDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null Boolean here throws NullPointerException.
	 */
	SnmpRouterCubeDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	SnmpRouterCubeDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SnmpRouterCubeDimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SnmpRouterCubeDimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SnmpRouterCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	SnmpRouterCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version){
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
	 * Created per constant when it is constructed, then filled by the static block below, because
	 * the static counters it depends on cannot be read inside an enum constructor.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			// Zero for every type so the unboxing lookup below always finds an entry.
			typeLengthMap.put(d, 0);
		}
		// Safe to iterate because all constants exist before the enum's static initializer runs.
		for (SnmpRouterCubeDimension dimension : values()) {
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
		// The id comes from CubeName.SnmpRouterCube and is set before Collection.init receives the
		// slot counts.
		d.id = CubeName.SnmpRouterCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c){
		// Only long accessors exist here because Router, the single dimension, is typed ListLong
		// and reads slot 0 of c.lLong.
		return  c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		// Writes Router's slot, boxing the primitive and replacing any earlier value.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
