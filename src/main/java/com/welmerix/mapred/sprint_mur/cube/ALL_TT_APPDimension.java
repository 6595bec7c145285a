/*
 * Defines the three dimension keys of the ALL_TT_APP cube and maps each key to a fixed slot inside
 * a DimensionSet. Each constant declares one DataType, and the static block then numbers the
 * constants per type, so every key knows its index in the matching typed list and the class knows
 * how many slots of each type a set needs. newDimensionSet sizes a fresh set from those counts,
 * and getLong and setLong read and write a key's value at its slot. Slot numbers follow
 * declaration order, so reordering or inserting constants shifts every later index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_TT_APPDimension implements DimensionInterface{

	/**
	 * All three constants use the one-argument constructor, so each has SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	TT_APP(DataType.ListLong)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	ALL_TT_APPDimension(DataType datatype){
		datatypes =new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	ALL_TT_APPDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	ALL_TT_APPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder){
		datatypes =new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	ALL_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes =new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	ALL_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes =new ArrayList<DataType>(1);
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
	 * This is an instance field, so it already exists for each constant when the static block
	 * fills it after all constants are built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Static fields initialise in text order after the constants, so this map is still null while
	 * constructors run and no constructor may touch it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);


	static {
		//Initialize the typeLengthMap
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, (Integer)0);
		}
		//Set values to typeLengthMap and typeIndexMap of each dimension
		for(ALL_TT_APPDimension dimension: ALL_TT_APPDimension.values()) {
			// Traced: DC takes ListLong slot 0, TT_APP_CAT slot 1 and TT_APP slot 2, leaving
			// typeLengthMap at 3 for ListLong and 0 for every other type.
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,(Integer) (i + 1));
				dimension.typeIndexMap.put(d, (Integer)(i));
			}
		}
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ALL_TT_APP.getId();
		// Collection.init is handed the per-type slot counts built by the static block; the id
		// ties the set to the ALL_TT_APP cube.
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Every constant here declares only ListLong, so this lookup always finds a slot, namely the
	 * constant's own index in lLong.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload of the primitive setLong; both write the same slot.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
