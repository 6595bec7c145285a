/*
 * Describes the same six columns as the RAT_RNC cube, but here every column holds a single type
 * and only CELL_SECTOR has a name source. Static initialisation numbers each constant's slot per
 * type in declaration order and totals the slots. newDimensionSet builds a DimensionSet of those
 * sizes tagged with this cube's id, and the accessors read or write one constant's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_BASEDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * GGSN and SGSN store only a long here, with no string slot and no name source.
	 */
	GGSN(DataType.ListLong),
	SGSN(DataType.ListLong),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC")
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for all six constants, since none passes a version flag.
	 */
	boolean version;
	
	RAT_RNC_BASEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Ends at 5 for ListLong, 1 for ListString and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;	//convenience for addressing fields in DimensionSet
	
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Declaration order fixes the slots: DC 0, RAT 1, GGSN 2, SGSN 3 and RNC 4 in the long
		// list, and CELL_SECTOR 0 in the string list.
		for(RAT_RNC_BASEDimension dimension: RAT_RNC_BASEDimension.values())
		{	
			for(DataType d: dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * The constants are constructed before the static block runs, so this map exists when the
	 * block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Tags the set with the RAT_RNC_BASE cube id before Collection.init allocates lists sized
		// by typeLengthMap.
		d.id=CubeName.RAT_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Only CELL_SECTOR has a string slot; for the other five columns typeIndexMap holds no
	 * ListString entry.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
