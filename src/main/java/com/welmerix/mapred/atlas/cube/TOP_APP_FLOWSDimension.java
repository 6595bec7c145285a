/*
 * Declares the four TOP_APP_FLOWS dimensions, each one ListLong value, and lays them out in a
 * DimensionSet. A static pass over the constants in declaration order assigns each its position
 * per data type and tallies slots per type in typeLengthMap. newDimensionSet stamps a new set with
 * the cube's id and hands those tallies to Collection.init. getLong and setLong then use the
 * constant's stored position.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_APP_FLOWSDimension implements DimensionInterface{
	
	DC(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	/**
	 * HIT_COUNT alone carries SortOrder.DESC; the single-argument constructor gives the rest
	 * SortOrder.DEFAULT.
	 */
	HIT_COUNT(DataType.ListLong,SortOrder.DESC),
	APP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	private TOP_APP_FLOWSDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * The Boolean parameter is unboxed into the boolean field, so null here throws
	 * NullPointerException.
	 */
	private TOP_APP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	private TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Built with each constant, so it already exists when the static block runs after all
	 * constants.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Positions follow declaration order: DC 0, APP_CATEGORY 1, HIT_COUNT 2, APP 3. ListLong
		// ends with a tally of 4 and every other type with 0.
		for(TOP_APP_FLOWSDimension dimension : TOP_APP_FLOWSDimension.values()) {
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
		d.id = CubeName.TOP_APP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * HIT_COUNT, for instance, reads and writes position 2 of c.lLong.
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
