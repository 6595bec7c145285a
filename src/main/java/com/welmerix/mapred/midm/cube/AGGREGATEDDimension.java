/*
 * Describes the four dimension columns of the AGGREGATED cube and where each one sits in a
 * DimensionSet. Every constant carries one DataType, and the static block numbers the constants of
 * each type in declaration order. This gives each constant an index into the list for its type and
 * leaves a per-type count. newDimensionSet builds a row from those counts, and the get and set
 * methods reach a constant's cell through its stored index.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Slots follow declaration order within each type, so inserting or reordering constants shifts the
 * slots of later constants of that type.
 */
public enum AGGREGATEDDimension implements DimensionInterface {
	MDN(DataType.ListLong),
	URL(DataType.ListString),
	CONTENT_TYPE(DataType.ListString),
	REGION_LOCATION(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type totals are ListLong 1 (MDN), ListString 3 (URL, CONTENT_TYPE, REGION_LOCATION), and
	 * 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * All four constants use this constructor, so each has SortOrder.DEFAULT, a null nameIdSource
	 * and version false.
	 */
	AGGREGATEDDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	AGGREGATEDDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	AGGREGATEDDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	AGGREGATEDDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	AGGREGATEDDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	AGGREGATEDDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	AGGREGATEDDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	AGGREGATEDDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	public boolean isVersion(){
		return this.version;
	}
	
	/**
	 * Created by each constructor but filled only by the static block, which runs after every
	 * constant exists.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Seeding zeros keeps the unboxing read below from meeting a missing entry.
		for (DataType d : DataType.values()) typeLengthMap.put(d, 0);
		for (AGGREGATEDDimension dimension : AGGREGATEDDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The count before increment is the slot: URL takes 0, CONTENT_TYPE 1 and
				// REGION_LOCATION 2 in the string list.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
		// AGGREGATED has id 0 in CubeName.
		d.id = CubeName.AGGREGATED.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	public Long getLong(DimensionSet c) {
		// Only the constant's own type has an entry, so for the three string-typed constants this
		// lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
