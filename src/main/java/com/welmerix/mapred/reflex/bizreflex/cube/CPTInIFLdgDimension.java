/*
 * Describes the eight columns of another cube's dimension key, each a single long, and gives each
 * column a fixed slot in a DimensionSet. The static block numbers the columns per type in
 * declaration order. newDimensionSet builds an empty set tagged with this cube's id and sized from
 * the totals, and getLong/setLong move a column's value through its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIFLdgDimension implements DimensionInterface {

	/**
	 * With the one-argument constructor used throughout, every column has sort order DEFAULT, no
	 * name-id source and version false.
	 */
	IncomingIF (DataType.ListLong),
	IngressRTR (DataType.ListLong),
	IngressIP (DataType.ListLong),
	EgressIP (DataType.ListLong),
	IngressConnectingEntityId (DataType.ListLong),
	IngressConnectingEntityType (DataType.ListLong),
	FlowDirection (DataType.ListLong),
	IsIpv6 (DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	CPTInIFLdgDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTInIFLdgDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIFLdgDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTInIFLdgDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInIFLdgDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
		}

	CPTInIFLdgDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTInIFLdgDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIFLdgDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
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
	 * Holds this constant's slot for each type; the static block fills it, not the constructors.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Ends with ListLong at 8 and every other type at 0, since every column declares only
	 * ListLong.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class); 

	static {
	
		for(DataType d : DataType.values() )
			typeLengthMap.put(d, Integer.valueOf(0));
	           
		for(CPTInIFLdgDimension dimension : CPTInIFLdgDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// The count is raised while the column keeps the old value. So IncomingIF gets
				// slot 0, IngressIP gets slot 2 and IsIpv6 gets slot 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, Integer.valueOf(++i));
				dimension.typeIndexMap.put(d, Integer.valueOf(--i));
			}
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet(){

		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before sizing its lists from typeLengthMap.
		d.id = CubeName.CPTInIFLdg.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * For FlowDirection this reads index 6, its position among the ListLong columns.
	 */
	public Long getLong( DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong).intValue());
	}

	public void setLong( DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}

	public void setLong( DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}
	
}
