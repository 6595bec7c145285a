/*
 * Declares the four dimensions of the APN_SEG_TT_APP cube, each storing one ListLong value, and
 * gives each one a fixed slot in a DimensionSet. The static block counts the slots for each
 * DataType into typeLengthMap and records each constant's own slot in its typeIndexMap.
 * newDimensionSet passes those counts to Collection.init, and getLong and setLong then address a
 * constant's slot in the set's lLong list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_TT_APPDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	SEGMENT(DataType.ListLong);
	
	ArrayList <DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Slot count per DataType, built by the static block; this null initializer runs first only
	 * because it comes earlier in the source.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = null;
	
	APN_SEG_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	APN_SEG_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		
		this.version = version;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList <DataType> getDataTypes() {
		return datatypes ;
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
	
	EnumMap <DataType, Integer> typeIndexMap = new  EnumMap <DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		// Each constant, in declaration order, takes the running count as its index: DC gets
		// ListLong slot 0, APN 1, TT_APP_CAT 2 and SEGMENT 3, and the ListLong count ends at 4, so
		// reordering the constants moves their slots.
		for (APN_SEG_TT_APPDimension dimension : APN_SEG_TT_APPDimension.values()) {
			
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap .get(d).intValue();
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
			
		}
		
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
    public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SEG_TT_APP.getId();
		// The counts passed here are 4 for ListLong and 0 for every other DataType.
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get( this.typeIndexMap.get(DataType.ListLong) );
	}
	
	/**
	 * Both overloads write this constant's ListLong slot; this primitive one autoboxes its
	 * argument.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set( this.typeIndexMap.get(DataType.ListLong),data );
	}

	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set( this.typeIndexMap.get(DataType.ListLong),data );
	}
	
}
