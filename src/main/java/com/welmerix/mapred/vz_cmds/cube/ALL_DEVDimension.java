/*
 * Lists the ALL_DEV cube's two dimensions, each with a single data type, and fixes each one's slot
 * in a DimensionSet. Static setup counts slots per type in declaration order and stores every
 * dimension's index, newDimensionSet sizes a set from the counts and stamps it with the cube id,
 * and getLong and setLong use the index to reach the value.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_DEVDimension implements DimensionInterface {
	/**
	 * Both take ListLong through the one-argument constructor, so DC has slot 0, DEVICE slot 1,
	 * ListLong two slots in all, and both sort in DEFAULT order.
	 */
	DC(DataType.ListLong), 
	DEVICE(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	private ALL_DEVDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private ALL_DEVDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * A null Boolean here fails on unboxing with NullPointerException; without this argument
	 * version is false.
	 */
	private ALL_DEVDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private ALL_DEVDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * No sort order is set on this path, leaving it null.
	 */
	private ALL_DEVDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	
	public boolean isVersion(){
		return this.version;
	}

	/**
	 * Instance map filled from the static block, since an enum constructor may not read static
	 * fields such as typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each type's counter hands the next dimension listing it the next index.
		for(ALL_DEVDimension dimension : ALL_DEVDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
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
		d.id = CubeName.ALL_DEV.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Only meaningful for a ListLong dimension; other types have no entry and give a null index.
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
