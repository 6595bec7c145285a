/*
 * Declares the dimensions of the GLEANING_SRC cube as enum constants, each with one data type, a
 * sort order, an optional name-id source and a version flag. A static block runs after all
 * constants exist. It gives each dimension a slot in the list for its type and counts the slots
 * per type. newDimensionSet tags a new DimensionSet with this cube's id and sizes it from those
 * counts through Collection.init. getLong and setLong then reach a dimension's value through its
 * slot.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_SRCDimension implements DimensionInterface{
	ExporterId(DataType.ListLong),
	IP(DataType.ListLong), 
	IF(DataType.ListLong),
	PrefixLen(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	/**
	 * All six constants use ListLong, so they take ListLong slots 0 to 5 in declaration order; IF
	 * gets 2 and DstAs gets 5, and reordering the constants changes the slots.
	 */
	DstAs(DataType.ListLong); 
	
	/*
	 * Class elements
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor with a version argument is used.
	 */
	boolean version;
	
	
	/*
	 * Constructors
	 */
	GLEANING_SRCDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	GLEANING_SRCDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	GLEANING_SRCDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	GLEANING_SRCDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	GLEANING_SRCDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	
	GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	

	/*
	 * Getters
	 */	
	@Override
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	@Override
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion(){
		return version;
	}

	/*
	 * Type wise Indexes
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Runs once at class initialization, after every constant has been constructed.
		for(GLEANING_SRCDimension dimension: GLEANING_SRCDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return this.typeIndexMap;
	}
	@Override
	public Integer getIndex(DataType d){
		return this.typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Marks the set as belonging to the GLEANING_SRC cube before its lists are initialized.
		d.id = CubeName.GLEANING_SRC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// Reads the position recorded for this dimension in the set's ListLong list.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
}
