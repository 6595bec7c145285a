/*
 * Describes the five key columns of one cube as enum constants, each declaring a single ListLong
 * value. A static block gives each constant a slot number within the per-type lists of a
 * DimensionSet. newDimensionSet stamps the set with this cube's id and passes the per-type totals
 * to Collection.init. The accessors then read or write the calling constant's own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_APPDimension implements DimensionInterface{

	/**
	 * Declaration order fixes the slots: DC gets ListLong index 0, RAT 1, DEVICE 2, APP_CATEGORY 3
	 * and APP 4. Reordering or inserting a constant shifts every later index.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	DEVICE(DataType.ListLong),
	APP_CATEGORY(DataType.ListLong),
	APP(DataType.ListLong),
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots each DataType needs across all constants. The static block fills it and
	 * newDimensionSet reads it.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;


	/**
	 * The only constructor the constants use. It sets the DEFAULT sort order, and the String and
	 * Boolean variants chain through it to inherit that default.
	 */
	RAT_DEV_APPDimension( DataType datatype) {
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder=SortOrder.DEFAULT;
	}
	RAT_DEV_APPDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource=nameIdSource;
	}
	RAT_DEV_APPDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version=version;
	}
	RAT_DEV_APPDimension( DataType datatype,SortOrder sortorder) {
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
	}
	RAT_DEV_APPDimension(DataType datatype,String nameIdSource,Boolean version) {
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource=nameIdSource;
		this.version=version;
	}
	RAT_DEV_APPDimension( DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
		this.version=version;
	}
	RAT_DEV_APPDimension( DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource=nameIdSource;
	}
	RAT_DEV_APPDimension( DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource=nameIdSource;
		this.version=version;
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

	EnumMap<DataType,Integer> typeIndexMap= new EnumMap<DataType,Integer>(DataType.class);

	static{
		// Enum constants are created before this static block runs, so values() is complete here.
		// Each type starts at zero so the get below always finds an entry. Each constant takes the
		// current count for its type as its index before the count is bumped, so the five ListLong
		// dimensions leave the count at 5.
		typeLengthMap= new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for (RAT_DEV_APPDimension dimension : RAT_DEV_APPDimension.values()) {
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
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
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id=CubeName.RAT_DEV_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this constant's slot; for example, DEVICE reads lLong at index 2. The set is expected
	 * to come from newDimensionSet, and the long overload of setLong writes the same slot.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
