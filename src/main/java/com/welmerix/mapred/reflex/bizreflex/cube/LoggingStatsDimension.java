/*
 * Names the dimensions of the LoggingStats cube and places their values in a DimensionSet. Type
 * holds a string and carries a name-id source; the three Val constants hold longs. The static
 * block numbers constants within each DataType in declaration order, so Type takes string slot 0
 * while Val1 to Val3 take long slots 0 to 2. newDimensionSet stamps the cube id and sizes the
 * lists. getLong, getString and their setters then reach a constant's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum LoggingStatsDimension implements DimensionInterface {
	/**
	 * The only constant with a name-id source and the only string-typed one.
	 */
	Type(DataType.ListString,"SNT_GENERIC"),
	/**
	 * Val1 to Val3 take long slots 0, 1 and 2; reordering them swaps which value each slot holds.
	 */
	Val1(DataType.ListLong),
	Val2(DataType.ListLong),
	Val3(DataType.ListLong);

	ArrayList<DataType> datatypes;
  SortOrder sortorder;  
	String nameIdSource;
/**
 * False for every constant here, since none passes a version.
 */
boolean version;

	/**
	 * Sets sortorder to DEFAULT; Val1 to Val3 come straight through here and Type comes via the
	 * next constructor.
	 */
	LoggingStatsDimension(DataType datatype){
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

 	LoggingStatsDimension(DataType datatype, String nameIdSource){
		this(datatype);
 		this.nameIdSource = nameIdSource;
 	}

 	LoggingStatsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

 	LoggingStatsDimension(DataType datatype, SortOrder sortorder){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	LoggingStatsDimension(DataType datatype, String nameIdSource, Boolean version){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
 		this.nameIdSource = nameIdSource;
		this.version = version;
 	}

	LoggingStatsDimension(DataType datatype, SortOrder sortorder, Boolean version){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
		this.sortorder = sortorder;
 		this.version = version;
	}

	LoggingStatsDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
 		this(datatype, sortorder);
 		this.nameIdSource = nameIdSource;
 	}

 	LoggingStatsDimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version){
		this(datatype, sortorder);
 		this.nameIdSource = nameIdSource;
		this.version = version;
	}

 	public ArrayList<DataType> getDataTypes(){
 		return datatypes;
 	}
 	public SortOrder getSortOrder(){
 		return sortorder;
 	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion(){
		return version;
	}
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Created as each constant is constructed, so the static block below can fill it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Ends with typeLengthMap at ListString 1 and ListLong 3, with every other type at 0.
		for(LoggingStatsDimension dimension:LoggingStatsDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Marks the set as belonging to the LoggingStats cube.
		d.id = CubeName.LoggingStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c){
 		// Only the Val constants have a ListLong entry; for Type the index lookup gives null.
 		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
 	public String getString(DimensionSet c){
 		// Only Type has a ListString entry, at slot 0.
 		return c.lString.get(typeIndexMap.get(DataType.ListString));
 	}
	

	//Setter
 	
  public void setLong(DimensionSet c,long data){
		// Writes the slot that getLong reads for this constant.
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
 	}
 	public void setLong(DimensionSet c,Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
 	}
 	public void setString(DimensionSet c,String data){
 		// Meant for Type, the only constant with a string slot.
 		c.lString.set(typeIndexMap.get(DataType.ListString),data);
 	}
 	

}
