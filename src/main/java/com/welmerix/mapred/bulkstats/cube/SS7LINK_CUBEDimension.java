/*
 * Lists the SS7LINK_CUBE dimensions and fixes where each one's value sits in the typed lists of a
 * DimensionSet. Once all constants are constructed, the static block numbers dimensions per
 * DataType in declaration order and totals the slots of each type. newDimensionSet tags a new set
 * with the SS7LINK_CUBE id and hands those totals to Collection.init. The getters and setters then
 * go straight to the slot recorded in typeIndexMap. Moving a constant renumbers every later
 * dimension of its type.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SS7LINK_CUBEDimension implements DimensionInterface {

	/**
	 * Resulting slots: ListLong 0 to 2 for GATEWAY_ID, SCHEMA_ID and METRIC_ID, and ListString 0
	 * to 3 for K_SS7_DPC_POINT_CODE, K_SS7_LINK_ID, K_SS7_LINKSET_ID and K_SS7RD_NUMBER.
	 */
	GATEWAY_ID (DataType.ListLong),SCHEMA_ID (DataType.ListLong),METRIC_ID (DataType.ListLong),K_SS7_DPC_POINT_CODE (DataType.ListString,"SNT_SS7_DPC_POINT_CODE_BS"),K_SS7_LINK_ID (DataType.ListString,"SNT_SS7_LINK_ID_BS"),K_SS7_LINKSET_ID (DataType.ListString,"SNT_SS7_LINKSET_ID_BS"),K_SS7RD_NUMBER (DataType.ListString,"SNT_SS7RD_NUMBER_BS")	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	// This is the Name of the Dimension's NameIdMap Instance
	String nameIdSource;
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Sets SortOrder.DEFAULT; the string constants reach it through the two-argument constructor,
	 * so every constant here ends with the default order.
	 */
	SS7LINK_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SS7LINK_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SS7LINK_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	SS7LINK_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SS7LINK_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SS7LINK_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SS7LINK_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SS7LINK_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}

	public SortOrder getSortOrder(){
		return this.sortorder;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}	

	public boolean isVersion(){
		return this.version;
	}

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		// Every type starts at 0, so the get below never yields null and types that no dimension
		// uses keep a length of 0.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(SS7LINK_CUBEDimension dimension : SS7LINK_CUBEDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				// The count before the increment becomes the index: K_SS7_LINKSET_ID sees a
				// ListString count of 2, takes index 2 and leaves the count at 3.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);

				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return this.typeIndexMap.get(d);
	}
	
	/**
	 * The totals passed to Collection.init match the indices handed out above, e.g. 4 for
	 * ListString with indices 0 to 3.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SS7LINK_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
    }

	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Only the four K_ dimensions have a ListString index; the three ID dimensions get null from
	 * the lookup.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}	

}
