/*
 * Declares the six dimensions of the APN_RNC cube and maps each one to slots in a shared
 * DimensionSet. A dimension may own a long slot, a string slot, or both. A static block counts
 * slots per DataType over all constants and records each constant's index within each of its
 * types. newDimensionSet sizes a set from those counts and tags it with the cube id, and the long
 * and string accessors read and write a constant's slots.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;

public enum APN_RNCDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * GGSN and SGSN each hold a long slot and a string slot and name a name-id source. The
	 * two-type constructor stores their types in the order given.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	/**
	 * CELL_SECTOR has only a string slot, so it has no ListLong index and the long accessors do
	 * not apply to it.
	 */
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC")
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Used by DC, APN and RNC: one long type, DEFAULT sort order and no name-id source. It is also
	 * the delegate of the CELL_SECTOR constructor.
	 */
	APN_RNCDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.sortorder = SortOrder.DEFAULT;
	}
	
	/**
	 * Used by CELL_SECTOR: delegates for the single type and the DEFAULT order, then records the
	 * name-id source.
	 */
	APN_RNCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_RNCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_RNCDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_RNCDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	APN_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_RNCDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1); 
		this.datatypes.add(datatype2); 
		this.sortorder = SortOrder.DEFAULT;
	}
	
	/**
	 * Used by GGSN and SGSN: delegates to the two-type constructor for both types and the DEFAULT
	 * sort order, then records the name-id source.
	 */
	APN_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1); 
		this.datatypes.add(datatype2); 
		this.sortorder = sortorder;
	}

	APN_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1); 
		this.datatypes.add(datatype2); 
		this.version = version;
	}
	
	APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}  
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	 
	public boolean isVersion()
	{
		return version;
	}

	/**
	 * This dimension's index within each of its types' lists. A two-type dimension holds two
	 * entries here.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Per-type slot totals. After the static block, ListLong holds 5, ListString holds 3 and every
	 * other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}		
		
		// Resulting layout: ListLong indices are DC 0, APN 1, GGSN 2, SGSN 3 and RNC 4, and
		// ListString indices are GGSN 0, SGSN 1 and CELL_SECTOR 2. A dimension's two types advance
		// separate counters, so GGSN's string index does not depend on its long index.
		for (APN_RNCDimension dimension : values()) {
			ArrayList<DataType> dataTypes = dimension.getDataTypes();
			Iterator<DataType> dataTypeIterator = dataTypes.iterator();
			while(dataTypeIterator.hasNext()) {
				DataType d = dataTypeIterator.next();
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, ((Integer)(i - 1)));
			}
		}
	}
	
	/**
	 * Returns null when this dimension has no slot of the given type.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with the APN_RNC cube id and passes the slot counts (five longs, three strings)
	 * to Collection.init.
	 */
	public static com.welmerix.mapred.common.collection.DimensionSet newDimensionSet() {
		com.welmerix.mapred.common.collection.DimensionSet d = new com.welmerix.mapred.common.collection.DimensionSet();
		d.id = CubeName.APN_RNC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Applies to every dimension except CELL_SECTOR, which has no ListLong index.
	 */
	public Long getLong(com.welmerix.mapred.common.collection.DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(com.welmerix.mapred.common.collection.DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(com.welmerix.mapred.common.collection.DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Applies only to GGSN, SGSN and CELL_SECTOR; for the other dimensions the ListString lookup
	 * yields null.
	 */
	public String getString(com.welmerix.mapred.common.collection.DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(com.welmerix.mapred.common.collection.DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
