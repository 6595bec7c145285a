/*
 * Describes the dimensions of one cube as enum constants, each holding the data types it stores
 * (one ListLong apiece here), a sort order, an optional name-id source and a version flag. The
 * static block turns declaration order into slot positions inside a DimensionSet's per-type lists,
 * and counts the slots per type. newDimensionSet sizes a new set from those counts, and
 * getLong/setLong read and write one constant's slot. Class initialization runs the static block
 * before any outside call can reach these accessors.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_TT_APPDimension implements DimensionInterface{
	DC (DataType.ListLong),
	TT_APP_CAT (DataType.ListLong),
	TT_APP (DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	public SortOrder getSortOrder(){
		return sortorder;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
	/**
	 * Every constant declared here uses this constructor. The others take a custom sort order,
	 * name-id source or version flag, and version stays false when it is not given.
	 */
	ALL_TT_APPDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	ALL_TT_APPDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	ALL_TT_APPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	ALL_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	/**
	 * Filled in the static block, not in a constructor, because static fields such as
	 * typeLengthMap are still unset while enum constants are being built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		// each dimension gets the next free slot in the list of its data type
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Worked example: DC, TT_APP_CAT and TT_APP get ListLong slots 0, 1 and 2, leaving
		// typeLengthMap at 3 for ListLong and 0 for every other type.
		for(ALL_TT_APPDimension dimension : ALL_TT_APPDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	/**
	 * Each call returns a new set, stamped with this cube's id from CubeName and laid out by the
	 * per-type totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ALL_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads lLong at this constant's ListLong slot, e.g. index 2 for TT_APP. The setLong overloads
	 * below write the same slot, and the primitive one is boxed on the way in.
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
