/*
 * Describes the single dimension of the DstAs_summary cube and maps it onto a slot in the typed
 * lists of a DimensionSet. Each constant records its data types, sort order, name-id source and
 * version flag. A static block then numbers the constants per data type and totals the slots per
 * type. newDimensionSet sizes a DimensionSet from those totals, and getLong and setLong reach the
 * value through the constant's slot.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DstAs_summaryDimension implements DimensionInterface{
		EgressAs(DataType.ListLong);
		
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
		
	/**
	 * Used by EgressAs: one data type, sort order set to SortOrder.DEFAULT, name-id source left
	 * null and version false.
	 */
	DstAs_summaryDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
		
	DstAs_summaryDimension(DataType datatype, String namespace)
	{
		this(datatype);
		this.nameIdSource = namespace;
	}
		
	@SuppressWarnings("unused")
	DstAs_summaryDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
		
	@SuppressWarnings ("unused")
	DstAs_summaryDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
		
	@SuppressWarnings ("unused")
	DstAs_summaryDimension (DataType datatype, String namespace, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = namespace;
		this.version = version;
	}
		
	@SuppressWarnings ("unused")
	DstAs_summaryDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	DstAs_summaryDimension (DataType datatype, SortOrder sortorder, String namespace) {
		this(datatype,sortorder);
		this.nameIdSource = namespace;
	}
		
	DstAs_summaryDimension (DataType datatype, SortOrder sortorder, String namespace, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = namespace;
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
	 * Filled by the static block rather than the constructor, because an enum constructor may not
	 * read the enum's non-constant static fields such as typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	// Assigns each dimension its slot within the per-type lists and counts the slots per type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// With EgressAs as the only constant, its ListLong index is 0, and typeLengthMap ends with
		// ListLong = 1 and every other type at 0.
		for(DstAs_summaryDimension dimension: DstAs_summaryDimension.values()) 
		{
			for(DataType d: dimension.getDataTypes()) 
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() 
	{
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) 
	{
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() 
	{
		DimensionSet d = new DimensionSet();
		// Tags the set with the DstAs_summary cube id (5), then Collection.init sizes its lists
		// from typeLengthMap, which class initialization has filled before this static method can
		// run.
		d.id = CubeName.DstAs_summary.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) 
	{
		// Reads the slot recorded for ListLong; a dimension whose type list lacks ListLong gets a
		// null index here.
		return c.lLong.get(typeIndexMap.get( DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) 
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) 
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	}
