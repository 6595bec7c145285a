/*
 * Describes the ten columns of one cube's dimension key, each held as a single long, and gives
 * each column a fixed slot in a DimensionSet. The static block numbers the columns per data type
 * in declaration order. newDimensionSet builds an empty set sized from those counts, and
 * getLong/setLong read and write a column through its slot. Reordering or inserting constants
 * moves the slot of every later column.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInIFBCBPInt_tmpDimension implements DimensionInterface {

	/**
	 * Every constant uses the one-argument constructor, so each gets sort order DEFAULT, no
	 * name-id source and version false.
	 */
	FlowDirection (DataType.ListLong),
	IsIpv6 (DataType.ListLong),
	IncomingIF (DataType.ListLong),
	IngressRTR (DataType.ListLong),
	IsCPData (DataType.ListLong),
	IngressConnectingEntityId (DataType.ListLong),
	EgressConnectingEntityId (DataType.ListLong),
	EgressEntityType (DataType.ListLong),
	EgressProspectEntityId (DataType.ListLong),
	Gran (DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	CPTInIFBCBPInt_tmpDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTInIFBCBPInt_tmpDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIFBCBPInt_tmpDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTInIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInIFBCBPInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
		}

	CPTInIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTInIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * The static block fills this map, not a constructor. That block runs only after all constants
	 * exist, so the map is still empty while the constructors run.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Counts how many slots of each type the whole key needs. Here ListLong ends at 10 and every
	 * other type stays at 0.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class); 

	static {
	
		for(DataType d : DataType.values() )
			typeLengthMap.put(d, Integer.valueOf(0));
	           
		for(CPTInIFBCBPInt_tmpDimension dimension : CPTInIFBCBPInt_tmpDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// Takes the running count as this column's slot, then raises the count by one. For
				// example, FlowDirection gets ListLong slot 0, IsIpv6 gets slot 1 and Gran gets
				// slot 9.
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
		d.id = CubeName.CPTInIFBCBPInt_tmp.getId();
		// Tags the set with this cube's id and passes it the per-type counts from the static
		// block; the accessors below index into the set's lists by slot.
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the element at this column's ListLong slot, so Gran reads index 9 of the set's long
	 * list.
	 */
	public Long getLong( DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong).intValue());
	}

	public void setLong( DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}

	/**
	 * The boxed overload writes the same slot as the primitive one and passes a null Long through
	 * unchanged.
	 */
	public void setLong( DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong).intValue(), data);
	}
	
}
