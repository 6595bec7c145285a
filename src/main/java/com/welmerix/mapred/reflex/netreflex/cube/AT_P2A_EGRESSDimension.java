/*
 * Defines the four dimension keys of the AT_P2A_EGRESS cube and gives each one a slot in a
 * DimensionSet. Each constant lists its data types. The static block then hands out slot indexes
 * per data type, in declaration order, and keeps a total for each type. newDimensionSet sizes a
 * fresh set from those totals and tags it with the cube id, and getLong/setLong reach a constant's
 * value through its own index map.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2A_EGRESSDimension implements DimensionInterface{
	/**
	 * Every constant uses the one-argument constructor, so each one has SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	EgressPop(DataType.ListLong ),
	EgressAS(DataType.ListLong ),
	Protocol(DataType.ListLong ),
	IsIpv6(DataType.ListLong );
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	AT_P2A_EGRESSDimension (DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add (datatype);
		sortorder = SortOrder.DEFAULT;
	}
	AT_P2A_EGRESSDimension (DataType datatype, String nameIdSource){
		this (datatype );
		this.nameIdSource = nameIdSource;
	}
	AT_P2A_EGRESSDimension (DataType datatype, Boolean version){
		this (datatype );
		this.version = version;
	}
	AT_P2A_EGRESSDimension (DataType datatype, SortOrder sortorder ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add (datatype);
		this.sortorder = sortorder;
	}

	AT_P2A_EGRESSDimension (DataType datatype, String nameIdSource, Boolean version ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add (datatype);
		this.nameIdSource = nameIdSource;this.version = version;
	}
	AT_P2A_EGRESSDimension (DataType datatype, SortOrder sortorder, Boolean version ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add (datatype);
		this.sortorder = sortorder;this.version = version;
	}
	AT_P2A_EGRESSDimension (DataType datatype, SortOrder sortorder, String nameIdSource ){
		this (datatype, sortorder );
		this.nameIdSource = nameIdSource;
		
	}
	AT_P2A_EGRESSDimension (DataType datatype, SortOrder sortorder, String nameIdSource , Boolean version){
		this (datatype, sortorder );
		this.nameIdSource = nameIdSource;this.version = version;
		
	}
	
	public  ArrayList<DataType> getDataTypes() {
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
	 * Per-constant map from data type to slot index. Only the static block fills it, so it is
	 * empty until class initialization has finished.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Slots needed per data type across all constants. With the four constants here it ends as
	 * ListLong=4 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public Integer getIndex (DataType d){
		return typeIndexMap.get(d);
	}
	
	static {
		// Seeds every type with zero so that the get below always finds a count for any type a
		// constant lists.
		for(DataType d : DataType.values()) {
			typeLengthMap.put (d, 0);
		}
		// Constants are visited in ordinal order, and the count read before incrementing becomes
		// the index. So EgressPop gets ListLong slot 0, EgressAS 1, Protocol 2 and IsIpv6 3.
		for(AT_P2A_EGRESSDimension dimension : AT_P2A_EGRESSDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the AT_P2A_EGRESS cube id before its typed lists are sized from
		// typeLengthMap.
		d.id = CubeName.AT_P2A_EGRESS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong (DimensionSet c){
		// Resolves this constant's ListLong slot; for example, IsIpv6 reads lLong at index 3, so
		// the set's lLong list must reach that index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong (DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload that writes the same slot as the primitive one.
	 */
	public void setLong (DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
