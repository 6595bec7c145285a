/*
 * Defines the four key columns of one cube as enum constants, each holding one slot of a single
 * data type, and works out where that slot sits inside a DimensionSet. The static block walks the
 * constants in declaration order and gives each one the next free index in the list for its type,
 * while typeLengthMap keeps how many slots each type needs. newDimensionSet passes those counts to
 * Collection.init. The get and set accessors then look up the constant's index for the requested
 * type and read or write that slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_APPDimension implements DimensionInterface {

	DC(DataType.ListLong)   					,
	APN(DataType.ListLong)						,
	SUBCR(DataType.ListString,"SNT_GENERIC")		,
	APP_CATEGORY(DataType.ListLong)
	;
	
	/**
	 * Always holds exactly one type, because every constructor adds a single entry, yet the static
	 * block still loops over it as a list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Sets SortOrder.DEFAULT; the name-id and version-only variants chain here to inherit that
	 * default.
	 */
	APN_SUBCR_APPDimension( DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	APN_SUBCR_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block, not by the constructors, because the static typeLengthMap is
	 * declared after the constants and is still null while they are being built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

	static {
		DataType[] dataTypeArray = DataType.values();
		for (DataType d : dataTypeArray){
			typeLengthMap.put(d, 0);
		}
		// Enum constants exist before this block runs, so values() is complete. With the current
		// constants, DC gets ListLong index 0, APN gets 1, APP_CATEGORY gets 2 and SUBCR gets
		// ListString index 0, which leaves counts of 3 for ListLong and 1 for ListString.
		APN_SUBCR_APPDimension[] dims = APN_SUBCR_APPDimension.values();
		for (APN_SUBCR_APPDimension dimension : dims){
			for (DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SUBCR_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads the slot at this constant's ListLong index; for SUBCR the index lookup returns null,
	 * since SUBCR has only a ListString slot.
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
	 * Counterpart of getLong for the string list; among the current constants, only SUBCR has a
	 * ListString index.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
