/*
 * Declares the dimensions of the QuickLinkInfo cube as enum constants, each holding one DataType
 * plus an optional sort order, name-id source and version flag. Once the constants exist, the
 * static block numbers each dimension within the slots of its data type and keeps per-type totals.
 * newDimensionSet uses those totals to prepare a DimensionSet tagged with the cube id. getString
 * and setString reach this dimension's slot through its index map.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum QuickLinkInfoDimension implements DimensionInterface{

	/**
	 * This is the only constant, so it takes slot 0 of the ListString list and the ListString
	 * total ends at 1.
	 */
	QuickLink(DataType.ListString, "SNT_GENERIC"),
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * This field is a primitive, so the constructors that take a Boolean unbox it, and passing
	 * null there throws NullPointerException.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	
	QuickLinkInfoDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	QuickLinkInfoDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	QuickLinkInfoDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	QuickLinkInfoDimension(DataType datatype, SortOrder sortOrder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortOrder;
	}
	
	/**
	 * This constructor does not chain to this(datatype), so sortorder stays null for constants
	 * built through it.
	 */
	QuickLinkInfoDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	QuickLinkInfoDimension(DataType datatype, SortOrder sortOrder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortOrder;
		this.version = version;
	}
	
	QuickLinkInfoDimension(DataType datatype, SortOrder sortOrder, String nameIdSource) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
	}
	
	QuickLinkInfoDimension(DataType datatype, SortOrder sortOrder, String nameIdSource, Boolean version) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	public SortOrder getSortOrder()
	{
		return sortorder;
	}
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The instance initializer runs inside each constructor, so the map already exists when the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(QuickLinkInfoDimension dimension : values())
		{
			int i;
			// Every dimension here holds one type, so each gets exactly one slot.
			for(DataType d : dimension.getDataTypes())
			{
				i = typeLengthMap.get(d);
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
		
	/**
	 * The set is tagged with the id from CubeName.QuickLinkInfo before Collection.init receives
	 * the per-type counts.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.QuickLinkInfo.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * The lookup works only for a dimension whose type is ListString. Any other type has no entry
	 * in typeIndexMap.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String s) {
		c.lString.set(typeIndexMap.get(DataType.ListString), s);
	}
}
