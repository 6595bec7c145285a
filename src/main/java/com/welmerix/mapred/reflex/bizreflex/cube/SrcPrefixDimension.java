/*
 * Lists two dimensions of the SrcPrefix cube, each holding one long, and maps each to a fixed
 * index within a DimensionSet. A static block numbers the dimensions per data type in declaration
 * order and totals the slots per type. newDimensionSet sizes a new set from those totals and tags
 * it with the SrcPrefix cube id, after which getLong and setLong use the dimension's own index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SrcPrefixDimension implements DimensionInterface {
	/**
	 * Only BYTES_COUNT asks for descending order; srcRoutPrefix takes the one-argument
	 * constructor's DEFAULT.
	 */
	BYTES_COUNT(DataType.ListLong,SortOrder.DESC),
	srcRoutPrefix(DataType.ListLong);
	/**
	 * Every constructor adds one type, so each dimension has a single slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	SrcPrefixDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	SrcPrefixDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	SrcPrefixDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	SrcPrefixDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	SrcPrefixDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	SrcPrefixDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	SrcPrefixDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	SrcPrefixDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	@Override
	public boolean isVersion() {
		return version;
	}
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Per-constant map, filled by the static block below.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	// Give each dimension a slot per data type and count the slots per type
	static{
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(SrcPrefixDimension dimension : SrcPrefixDimension.values()){
			for(DataType d:dimension.getDataTypes()){
				// Both dimensions are ListLong: BYTES_COUNT gets index 0, srcRoutPrefix index 1,
				// and the ListLong total ends at 2, so swapping the constants swaps their slots.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SrcPrefix.getId();
		// Sizes the set from the totals the static block computed.
		Collection.init(d,typeLengthMap);
		return d;
	}
	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	@Override
	public void setLong(DimensionSet c, long data) {
		// Both setLong overloads write the same slot getLong reads; every dimension here has a
		// ListLong index.
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
}
