/*
 * Describes the six dimension columns of the RAT_RNC cube, with each constant declaring the value
 * types it stores. A static pass over the constants, in declaration order, gives each constant a
 * slot number in every type list it uses and counts how many slots each type needs.
 * newDimensionSet sizes a DimensionSet from those counts, and each constant's getters and setters
 * then read and write only its own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNCDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC")
	;

	/**
	 * The types this column stores: GGSN and SGSN hold both a long and a string, and the other
	 * columns hold one type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for every constant here, since none passes a version flag.
	 */
	boolean version;
	
	RAT_RNCDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_RNCDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNCDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RAT_RNCDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_RNCDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Two-type form, reached by GGSN and SGSN through the three-argument variant below. Each type
	 * is numbered in its own list, so the two types never share a slot counter.
	 */
	RAT_RNCDimension(DataType datatype1, DataType datatype2){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource){
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	RAT_RNCDimension(DataType datatype1, DataType datatype2, Boolean version){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version){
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Holds the total slots per type across all constants, used to size every new DimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;	//convenience for addressing fields in DimensionSet
	
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Walking values() in declaration order makes the slots follow that order. In the long
		// list DC gets 0, RAT 1, GGSN 2, SGSN 3 and RNC 4. In the string list GGSN gets 0, SGSN 1
		// and CELL_SECTOR 2, leaving counts of 5 and 3.
		for(RAT_RNCDimension dimension: RAT_RNCDimension.values())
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
	 * The enum constants are built before the static block runs, so this map already exists when
	 * the block fills it. A type the constant does not use has no entry, so getIndex returns null
	 * for it.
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
		// Tags the set with the RAT_RNC cube id before Collection.init allocates lists of the
		// sizes counted above.
		d.id=CubeName.RAT_RNC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this constant's long slot; for example, RNC reads lLong position 4. CELL_SECTOR
	 * declares no long, so it has no slot here.
	 */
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
	 * GGSN reads lString position 0, SGSN position 1 and CELL_SECTOR position 2; DC, RAT and RNC
	 * have no string slot.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
