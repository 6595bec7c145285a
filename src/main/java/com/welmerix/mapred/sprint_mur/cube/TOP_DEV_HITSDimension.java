/*
 * Defines the dimension columns of the TOP_DEV_HITS cube as enum constants. Each constant carries
 * one DataType, a sort order, and an optional name-id source and version flag. When the class
 * loads, a static block gives every constant a slot number within its DataType and counts the
 * slots per type. newDimensionSet builds a DimensionSet from those counts, and each constant then
 * reads or writes its own slot through getLong and setLong.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_HITSDimension implements DimensionInterface {
	DC(DataType.ListLong),
	/**
	 * HITS_COUNT is the only constant here with an explicit sort order, DESC; DC and DEVICE get
	 * SortOrder.DEFAULT from the one-argument constructor.
	 */
	HITS_COUNT(DataType.ListLong,SortOrder.DESC),
	DEVICE(DataType.ListLong),
	;
	
	ArrayList<DataType> datatypes ;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	TOP_DEV_HITSDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	TOP_DEV_HITSDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	TOP_DEV_HITSDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}
	
	TOP_DEV_HITSDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	TOP_DEV_HITSDimension(DataType datatype,String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_DEV_HITSDimension(DataType datatype,SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	TOP_DEV_HITSDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	TOP_DEV_HITSDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	
	public boolean isVersion(){
		return this.version;
	}
	
	/**
	 * No constructor fills this map; the static block below does. It maps each DataType this
	 * constant uses to the constant's position in that type's list.
	 */
	EnumMap <DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	static EnumMap <DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	static{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_DEV_HITSDimension dimension:TOP_DEV_HITSDimension.values()){
			for(DataType d:dimension.getDataTypes()){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap <DataType,Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	} 	

	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	/**
	 * Stamps the set with the TOP_DEV_HITS cube id and gives Collection.init the per-type slot
	 * counts gathered at class load.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_DEV_HITS.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}


	/**
	 * Every constant here uses ListLong, so the index lookup always finds an entry; for example,
	 * DEVICE reads position 2.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both setLong overloads write the same slot; this one boxes the primitive value.
	 */
	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
}
