/*
 * Defines the six dimension keys of the APN_RNC_BASE cube, each holding a single DataType, and
 * gives each key a slot in a DimensionSet. The static block counts slots per DataType in
 * declaration order and stores each constant's index in that constant's own typeIndexMap.
 * newDimensionSet stamps the cube id on a fresh set and passes it those counts, and the getters
 * and setters read or write a key's value at its slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_BASEDimension implements DimensionInterface {
		DC (DataType.ListLong),
		APN (DataType.ListLong),
		GGSN (DataType.ListLong),
		SGSN (DataType.ListLong),
		RNC (DataType.ListLong),
		/**
		 * Built with the (DataType, String) constructor, so its sort order is DEFAULT and its
		 * version flag stays false.
		 */
		CELL_SECTOR (DataType.ListString,"SNT_GENERIC")
		;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor that takes a version argument sets it.
	 */
	boolean version;
	
	APN_RNC_BASEDimension(DataType datatype){

		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource){
		
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	APN_RNC_BASEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * This constructor sets no sort order, so getSortOrder would return null for a constant built
	 * with it.
	 */
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;

	}
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	
	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return this.version;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * An instance field, created while each constant is constructed, so it already exists when the
	 * static block writes into it.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(APN_RNC_BASEDimension dimension: values())
		{
			for(DataType d: dimension.getDataTypes()) {
				// Each constant holds one type, so the five ListLong keys DC through RNC get
				// indices 0 to 4 and CELL_SECTOR gets ListString index 0; the final counts are 5
				// for ListLong and 1 for ListString.
				int i = typeLengthMap.get(d); 
				
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
			
		}
	}
	

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}


	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
		
	}

	public Long getLong(DimensionSet c) {
		// Only the ListLong keys have this slot; on CELL_SECTOR the index lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * Only CELL_SECTOR has a ListString slot; for the other keys the index lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

	
}
