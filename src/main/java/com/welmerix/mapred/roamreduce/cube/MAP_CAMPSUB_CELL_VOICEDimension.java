/*
 * Describes the dimension columns of the MAP_CAMPSUB_CELL_VOICE cube as enum constants, each
 * holding one DataType, a sort order, an optional name-id source and a version flag. When the enum
 * loads, the static block gives every constant a slot inside the list kept for its DataType and
 * counts how many slots each type needs. newDimensionSet sizes a fresh DimensionSet from those
 * counts, and the getters and setters then read or write the constant's own slot in the matching
 * typed list.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_CAMPSUB_CELL_VOICEDimension implements DimensionInterface  {

	/**
	 * Slots follow declaration order within each type: CAMP_NME gets ListLong slot 0, IMSI_ID
	 * ListString slot 0 and VOICE_TONNAGE ListLong slot 1, so reordering or inserting constants
	 * moves where values are stored.
	 */
	CAMP_NME(DataType.ListLong ),

	IMSI_ID(DataType.ListString ),

	VOICE_TONNAGE(DataType.ListLong,SortOrder.DESC )

;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Sort order falls back to SortOrder.DEFAULT here; nameIdSource stays null and version stays
	 * false unless a wider constructor sets them.
	 */
	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,Boolean version) {
		this(datatype);	
		this.version = version;
	}

	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	MAP_CAMPSUB_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version) {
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
			
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled by the static block, not by the constructors; maps this constant's DataType to its
	 * position in the DimensionSet list of that type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	//Precalculate sub dimension data type indexes
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for (DataType d: DataType.values()){
			typeLengthMap.put(d,0);
		}
		// values() already holds every constant, because enum constants are built before this
		// block runs. Here typeLengthMap ends as ListLong 2, ListString 1 and 0 for every other
		// type.
		for (MAP_CAMPSUB_CELL_VOICEDimension dimension : values()){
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

	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	// Creates an empty dimension set sized for this cube's data types
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id=CubeName.MAP_CAMPSUB_CELL_VOICE.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	/**
	 * Only valid for constants whose type is ListLong; for IMSI_ID the lookup gives null, and
	 * unboxing that null into a list index throws NullPointerException.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * Only valid for IMSI_ID, the sole ListString constant, which reads slot 0 of lString.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}



}
