/*
 * Describes the six dimensions of the APN_RNC_WNG cube and maps each onto typed value lists inside
 * a DimensionSet. Each constant records the DataTypes its value is stored under, plus an optional
 * name-id source. The static block numbers the constants per type, so every dimension owns one
 * slot in each list it uses, and counts the slots each type needs. newDimensionSet builds a set
 * from those counts, and the get/set accessors reach a dimension's slot through its index map.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_WNGDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * GGSN and SGSN store both a long and a string, so they take a slot in each list; the
	 * ListString slots come out as GGSN 0, SGSN 1 and CELL_SECTOR 2.
	 */
	GGSN(DataType.ListLong,DataType.ListString,"SNT_GGSN"),
	SGSN(DataType.ListLong,DataType.ListString,"SNT_SGSN"),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString,"SNT_GENERIC"),
	;

	@SuppressWarnings("unused")
	@Override
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource(){
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * DC, APN and RNC use this constructor: a one-element type list and the DEFAULT sort order,
	 * while nameIdSource stays null and version stays false.
	 */
	private APN_RNC_WNGDimension(DataType d){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = SortOrder.DEFAULT;
	}

	private APN_RNC_WNGDimension(DataType d, String name) {
		this(d);
		nameIdSource = name;
	}

	private APN_RNC_WNGDimension(DataType d, Boolean version) {
		this(d);
		this.version = version;
	}

	private APN_RNC_WNGDimension(DataType d, SortOrder so){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = so;
	}

	private APN_RNC_WNGDimension(DataType d, String name, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		nameIdSource = name;
		this.version = version;
	}

	private APN_RNC_WNGDimension(DataType d, SortOrder so, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = so;
		this.version = version;
	}

	private APN_RNC_WNGDimension(DataType d, SortOrder so, String name) {
		this(d, so);
		nameIdSource = name;
	}

	private APN_RNC_WNGDimension(DataType d, SortOrder so, String name, Boolean version) {
		this(d, so);
		nameIdSource = name;
		this.version = version;
	}

	private APN_RNC_WNGDimension(DataType d1,DataType d2){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(d1);
		datatypes.add(d2);
		sortorder = SortOrder.DEFAULT;
	}

	private APN_RNC_WNGDimension(DataType d1,DataType d2,String name) {
		this(d1, d2);
		nameIdSource = name;
	}

	private APN_RNC_WNGDimension(DataType d1,DataType d2, SortOrder so){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(d1);
		datatypes.add(d2);
		sortorder = so;
	}

	private APN_RNC_WNGDimension(DataType d1,DataType d2, Boolean version){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(d1);
		datatypes.add(d2);
		this.version = version;
	}

	private APN_RNC_WNGDimension(DataType d1,DataType d2,SortOrder so, String name, Boolean version) {
		this(d1, d2);
		nameIdSource = name;
		this.version = version;
	}

	/**
	 * Set once by a constructor; getDataTypes returns this list itself, and its order fixes the
	 * order in which the static block visits the types.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType key) {
		return typeIndexMap.get(key);
	}

	/**
	 * Holds this constant's slot for each data type and is filled by the static block; a type the
	 * dimension does not use has no entry, so its lookup returns null.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Counts the slots each type needs across all dimensions; it is declared before the static
	 * block because static initializers run in textual order.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType. values()){
			typeLengthMap.put(d, 0);
		}

		// give each dimension its slot in the list of every data type it uses
		for(APN_RNC_WNGDimension dimension : APN_RNC_WNGDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				// The slot is the count so far: ListLong goes DC 0, APN 1, GGSN 2, SGSN 3, RNC 4,
				// which leaves 5 for ListLong and 3 for ListString.
				int len = typeLengthMap.get(d);
				typeLengthMap.put(d, len+1);
				dimension.typeIndexMap.put(d, len);
			}
		}
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet c = new DimensionSet();
		// Tags the set with this cube's id before the per-type counts are handed to
		// Collection.init.
		c.id = CubeName.APN_RNC_WNG.getId();
		Collection.init(c, typeLengthMap);
		return c;
	}

	/**
	 * Only valid for dimensions that use ListLong; for CELL_SECTOR the index lookup is null, so
	 * there is no slot to read.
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

	/**
	 * Only GGSN, SGSN and CELL_SECTOR have a ListString slot.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
