/*
 * Lists the landing cube's dimensions, each holding one long, and places each one at a fixed index
 * of a DimensionSet. The static block walks the constants in declaration order, giving each the
 * next free index for its type and counting how many indices each type uses. newDimensionSet makes
 * an empty set of that shape stamped with the cube's id. Each constant's getLong and setLong then
 * reach only its own index. Adding a constant anywhere but the end moves the indices of every
 * constant after it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgCsLandingDimension implements DimensionInterface{
	//DO NOT REMOVE ANY dimension, ONLY ADD NEW DIMENSIONS
	EgressCustomerEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong), EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong), OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong), FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Per-type slot totals, built once and then used as the shape of every new set.
	 */
	static
	EnumMap<DataType,Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		
		// Unused types get an explicit zero, so the unboxing lookup below cannot hit a missing
		// key.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		// This runs only after all constants are constructed. Each dimension takes the type's
		// current count as its index, then increments it. The eight constants here get 0 for
		// EgressCustomerEntityId up to 7 for IsIpv6, leaving a ListLong total of 8.
		for(CPTEgCsLandingDimension dimension : values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Chained overloads inherit the default sort order set here.
	 */
	CPTEgCsLandingDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgCsLandingDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into a primitive field, so null cannot be passed.
	 */
	CPTEgCsLandingDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTEgCsLandingDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgCsLandingDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgCsLandingDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgCsLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgCsLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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


	/**
	 * Created per constant by its field initializer, then given its single entry by the static
	 * block.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Tags the set with this cube's id from CubeName and sizes it by the slot totals.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgCsLanding.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	
	/**
	 * The index comes from the static block, so it matches the slot newDimensionSet allocated.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	/**
	 * Boxed variant that writes the same slot as the primitive overload.
	 */
	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	
	

}
