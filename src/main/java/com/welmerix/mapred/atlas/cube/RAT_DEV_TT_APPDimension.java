/*
 * Describes the five dimension columns of the RAT_DEV_TT_APP cube and where each sits in a
 * DimensionSet. The static block walks the constants in declaration order, numbers each data type
 * a constant carries by the running count for that type, and records the final counts in
 * typeLengthMap. newDimensionSet tags a new set with the cube's id and has Collection.init size it
 * from those counts. getLong and setLong then go through the constant's ListLong slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_TT_APPDimension implements DimensionInterface {
	/**
	 * Each constant is built with the one-argument constructor, giving SortOrder.DEFAULT, no
	 * nameIdSource and version false.
	 */
	DC (DataType.ListLong), 
	RAT (DataType.ListLong), 
	DEVICE (DataType.ListLong),
	TT_APP_CAT (DataType.ListLong),
	TT_APP (DataType.ListLong);

	ArrayList<DataType> datatypes; 
	SortOrder sortorder;
	String nameIdSource; 
	boolean version;

	RAT_DEV_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		sortorder = SortOrder.DEFAULT;
	}	
	
	RAT_DEV_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_DEV_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_DEV_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder  = sortorder;
		this.version = version;
	}
	
	RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource  = nameIdSource;
	}

	RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance field initializers run while each constant is built, before the static block below,
	 * so the map already exists when that block writes into it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static{
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_DEV_TT_APPDimension dimension : RAT_DEV_TT_APPDimension.values()) {
			int i;
			// Each dimension holds one type here, so this loop runs once per constant: DC takes
			// ListLong slot 0, RAT 1, DEVICE 2, TT_APP_CAT 3 and TT_APP 4, and typeLengthMap ends
			// with ListLong at 5.
			for(DataType d: dimension.getDataTypes()) {
				i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_DEV_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The lookup needs an entry in typeIndexMap; every constant holds ListLong, so it always finds
	 * a slot.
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
