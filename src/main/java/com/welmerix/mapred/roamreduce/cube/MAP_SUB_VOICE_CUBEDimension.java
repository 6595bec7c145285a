/*
 * Describes the three dimensions of the MAP_SUB_VOICE_CUBE cube, each holding a single DataType,
 * and maps every dimension to a slot in the typed lists of a DimensionSet. The static block runs
 * after all constants are built. It counts how many dimensions use each DataType into
 * typeLengthMap and gives each dimension its position within that type. newDimensionSet hands
 * those counts to Collection.init, and the get and set helpers read or write the slot found
 * through typeIndexMap.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_SUB_VOICE_CUBEDimension implements DimensionInterface {
	//dimension : feed_type, cell_id, mdn
	
	MDN(DataType.ListLong), 
	FEED_TYPE(DataType.ListLong), 
	CELL_ID(DataType.ListString);

	/**
	 * Every constructor here builds a one-element list, so each dimension occupies exactly one
	 * slot of one type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	MAP_SUB_VOICE_CUBEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	MAP_SUB_VOICE_CUBEDimension(DataType datatype, String nameIdSource) { 
		this(datatype);
		this.nameIdSource = nameIdSource;
	}


	MAP_SUB_VOICE_CUBEDimension(DataType datatype, Boolean version) { 
		this(datatype);
		this.version = version;
	}


	MAP_SUB_VOICE_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Does not delegate to the one-argument constructor, so sortorder stays null rather than
	 * SortOrder.DEFAULT.
	 */
	MAP_SUB_VOICE_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	MAP_SUB_VOICE_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	MAP_SUB_VOICE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;	
	}

	MAP_SUB_VOICE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance initializers run while each constant is constructed, so this map exists but stays
	 * empty until the static block below fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap ;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);
		// Slots are handed out in declaration order: MDN gets ListLong 0, FEED_TYPE ListLong 1 and
		// CELL_ID ListString 0, leaving typeLengthMap at ListLong=2, ListString=1 and 0 for every
		// other type; reordering or inserting constants moves these indexes.
		for(MAP_SUB_VOICE_CUBEDimension dimension: MAP_SUB_VOICE_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes())  {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}

	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MAP_SUB_VOICE_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	//Utils Begins
	public Long getLong (DimensionSet c) {
		// Only dimensions typed ListLong have a ListLong entry; for CELL_ID this lookup yields
		// null.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong (DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), (Long)data);
	}
	public void setLong (DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString (DimensionSet c) {
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}

	public void setString (DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
	//Utils Ends
}
