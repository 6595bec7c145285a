/*
 * Describes the two dimensions of the NFR_Rtr_Int cube: RouterName, stored as a string, and
 * RouterInterface, stored as a long. Each is mapped onto a slot in the typed lists of a
 * DimensionSet. A static block numbers the constants per data type and totals the slots per type.
 * newDimensionSet sizes a DimensionSet from those totals, and the typed getters and setters reach
 * values through each constant's slot.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NFR_Rtr_IntDimension implements DimensionInterface{
		RouterName(DataType.ListString),

		RouterInterface(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Used by both constants: one data type, SortOrder.DEFAULT, no name-id source and version
	 * false.
	 */
	NFR_Rtr_IntDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	NFR_Rtr_IntDimension(DataType datatype, String namespace)
	{
		this(datatype);
		this.nameIdSource = namespace;
	}
	
	@SuppressWarnings("unused")
	NFR_Rtr_IntDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	@SuppressWarnings ("unused")
	NFR_Rtr_IntDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	@SuppressWarnings ("unused")
	NFR_Rtr_IntDimension (DataType datatype, String namespace, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = namespace;
		this.version = version;
	}
	
	@SuppressWarnings ("unused")
	NFR_Rtr_IntDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	NFR_Rtr_IntDimension (DataType datatype, SortOrder sortorder, String namespace) {
		this(datatype,sortorder);
		this.nameIdSource = namespace;
	}
	
	NFR_Rtr_IntDimension (DataType datatype, SortOrder sortorder, String namespace, Boolean version) {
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
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	// Assigns each dimension its slot within the per-type lists and counts the slots per type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Worked through: RouterName takes ListString slot 0 and RouterInterface takes ListLong
		// slot 0, so typeLengthMap ends with ListString = 1, ListLong = 1 and all other types at
		// 0.
		for(NFR_Rtr_IntDimension dimension: NFR_Rtr_IntDimension.values()) 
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
		// Tags the set with the NFR_Rtr_Int cube id (0), then Collection.init sizes its lists from
		// typeLengthMap.
		d.id = CubeName.NFR_Rtr_Int.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c)
	{
		// Meaningful only for RouterInterface, whose type list holds ListLong; RouterName has no
		// ListLong entry, so its index lookup yields null.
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
	
	public String getString(DimensionSet c) 
	{
		// Meaningful only for RouterName; RouterInterface has no ListString slot and gets a null
		// index.
		return c.lString.get(typeIndexMap.get( DataType.ListString));
	}

	
	public void setString(DimensionSet c, String data) 
	{
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
