/*
 * Describes the four dimensions of the APN_SEG_APP cube, each holding one long, and maps them onto
 * the long list of a DimensionSet. The static block numbers the constants per data type to give
 * each dimension its slot, and counts the slots per type. newDimensionSet tags a new set with this
 * cube's id and passes those counts to Collection.init. After that, getLong and setLong reach a
 * dimension's value through its slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_APPDimension implements DimensionInterface {

	/**
	 * All four use the single-type constructor, so nameIdSource stays null, version stays false
	 * and the sort order is DEFAULT.
	 */
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	SEGMENT(DataType.ListLong), 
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

	private APN_SEG_APPDimension(DataType d){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = SortOrder.DEFAULT;
	}

	private APN_SEG_APPDimension(DataType d, String name) {
		this(d);
		nameIdSource = name;
	}

	private APN_SEG_APPDimension(DataType d, Boolean version) {
		this(d);
		this.version = version;
	}

	private APN_SEG_APPDimension(DataType d, SortOrder so){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = so;
	}

	private APN_SEG_APPDimension(DataType d, String name, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		nameIdSource = name;
		this.version = version;
	}

	private APN_SEG_APPDimension(DataType d, SortOrder so, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(d);
		sortorder = so;
		this.version = version;
	}

	private APN_SEG_APPDimension(DataType d, SortOrder so, String name) {
		this(d, so);
		nameIdSource = name;
	}

	private APN_SEG_APPDimension(DataType d, SortOrder so, String name, Boolean version) {
		this(d, so);
		nameIdSource = name;
		this.version = version;
	}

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
	 * Filled only by the static block; for every constant here it holds just the ListLong entry.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType. values()){
			typeLengthMap.put(d, 0);
		}

		// give each dimension its slot in the list of every data type it uses
		for(APN_SEG_APPDimension dimension : APN_SEG_APPDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				// Declaration order sets the slots: DC 0, APN 1, APP_CATEGORY 2, SEGMENT 3, so
				// ListLong needs 4 and every other type needs 0.
				int len = typeLengthMap.get(d);
				typeLengthMap.put(d, len+1);
				dimension.typeIndexMap.put(d, len);
			}
		}
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet c = new DimensionSet();
		c.id = CubeName.APN_SEG_APP.getId();
		Collection.init(c, typeLengthMap);
		return c;
	}

	/**
	 * This file has no string accessor, in line with no dimension of this cube using ListString.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads write the same slot; the index lookup never misses here, since every
	 * dimension uses ListLong.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
