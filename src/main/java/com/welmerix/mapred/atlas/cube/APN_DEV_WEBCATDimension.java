/*
 * Declares the four dimensions of the APN_DEV_WEBCAT cube and maps each one to a fixed slot in a
 * shared DimensionSet. Each dimension holds a single long value. A static block counts the slots
 * each DataType needs across all constants and records each constant's index within its type.
 * newDimensionSet then sizes a fresh set from those counts and tags it with the cube id, and
 * getLong/setLong read and write a constant's slot in that set.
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

/**
 * Declaration order fixes the slot indices, so reordering or inserting a constant changes which
 * ListLong position every later dimension reads and writes.
 */
public enum APN_DEV_WEBCATDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	DEVICE(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Every constant here uses this single-type constructor, which sets the sort order to DEFAULT
	 * and leaves nameIdSource null and version false.
	 */
	APN_DEV_WEBCATDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype); 
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_DEV_WEBCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	 
	public boolean isVersion()
	{
		return version;
	}

	/**
	 * This constant's position within the matching list of a DimensionSet, keyed by DataType. Only
	 * the static block below fills it, so it is still empty while the constructors run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Number of slots each DataType needs in a DimensionSet for this cube, summed over all
	 * constants. After the static block it holds 4 for ListLong and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Seeds every type with zero, so the increment below never unboxes a null count.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}		
		
		// Enum constants are fully built before this static block runs, so values() returns all
		// four. Each data type a dimension declares takes the next free index of that type.
		for (APN_DEV_WEBCATDimension dimension : values()) {
			ArrayList<DataType> dataTypes = dimension.getDataTypes();
			Iterator<DataType> dataTypeIterator = dataTypes.iterator();
			while(dataTypeIterator.hasNext()) {
				DataType d = dataTypeIterator.next();
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// The stored index is the count before the increment: DC gets ListLong 0, APN 1,
				// DEVICE 2 and URL_CATEGORY 3.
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
	 * Builds an empty set for this cube: the id ties it to APN_DEV_WEBCAT, and Collection.init
	 * receives the per-type slot counts computed in the static block.
	 */
	public static com.welmerix.mapred.common.collection.DimensionSet newDimensionSet() {
		com.welmerix.mapred.common.collection.DimensionSet d = new com.welmerix.mapred.common.collection.DimensionSet();
		d.id = CubeName.APN_DEV_WEBCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's long at the ListLong index assigned in the static block. The set must
	 * have the layout produced by newDimensionSet.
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
}
