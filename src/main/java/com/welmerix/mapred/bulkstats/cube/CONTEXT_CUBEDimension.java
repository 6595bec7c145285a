/*
 * Defines the dimension columns of the context cube and maps each one to a slot in a
 * DimensionSet's typed lists. Each constant holds one data type. The static block numbers the
 * constants per type in declaration order, so the long dimensions share one list and the string
 * dimension uses another. newDimensionSet builds a set from the per-type counts, and each
 * constant's getters and setters read or write its own slot.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CONTEXT_CUBEDimension implements DimensionInterface{
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	/**
	 * Only this constant passes a nameIdSource; the other three leave it null.
	 */
	K_VPNNAME(DataType.ListString, "SNT_VPNNAME_BS"),
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for every constant here, since none uses a constructor that takes a version
	 * flag.
	 */
	boolean version;

	CONTEXT_CUBEDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CONTEXT_CUBEDimension(DataType datatype,  String nameIdSource ) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CONTEXT_CUBEDimension(DataType datatype, Boolean version ) {
		this(datatype);
		this.version = version;
	}

	CONTEXT_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}


	CONTEXT_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CONTEXT_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CONTEXT_CUBEDimension(DataType datatype, SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CONTEXT_CUBEDimension(DataType datatype, SortOrder sortorder,String nameIdSource,  Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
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
	 * Holds, per data type, how many dimensions use it. After the static block, ListLong holds 3,
	 * ListString holds 1 and every other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap; 
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// This runs after all constants are built. Each typeIndexMap already exists because
		// instance field initializers run inside the enum constructor. For example, GATEWAY_ID
		// takes ListLong slot 0, SCHEMA_ID slot 1, METRIC_ID slot 2, and K_VPNNAME takes
		// ListString slot 0.
		for(CONTEXT_CUBEDimension dimension: values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// i was raised to store the new count, so lowering it gives back the old count,
				// which is this dimension's zero-based slot.
				dimension.typeIndexMap.put(d, --i);;
			} 
		}
	}
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	// Get new DimensionSet
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the context cube's id from CubeName.
		d.id = CubeName.CONTEXT_CUBE.getId();
		// The counts are complete here because the static block finishes before any static method
		// of the enum can run.
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// Only the three id dimensions have a ListLong index; on K_VPNNAME the lookup yields null
		// instead of a slot.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	} 
	public void setLong(DimensionSet c, long data) {
		// The primitive and boxed overloads write the same slot.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public String getString(DimensionSet c) {
		// Only K_VPNNAME has a ListString index, and it is slot 0.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
