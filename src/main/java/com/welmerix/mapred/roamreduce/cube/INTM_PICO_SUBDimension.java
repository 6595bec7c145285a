/*
 * Describes the two dimensions of the INTM_PICO_SUB cube, one string and one long, and maps each
 * to a fixed slot inside a DimensionSet. Constants carry a type list, a sort order, an optional
 * source name and a version flag. The static block counts constants per DataType and gives each
 * one its position among the constants of the same type. newDimensionSet builds a set from those
 * counts and tags it with the cube's id, and the typed getters and setters use each constant's
 * slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum INTM_PICO_SUBDimension implements DimensionInterface{

	/**
	 * RR_GEO_COMP uses the (DataType, String) constructor, so it gets DEFAULT order and a source
	 * name. SCORE uses the (DataType, SortOrder) constructor, so it sorts DESC with no source. As
	 * the only constant of its type, each one lands at slot 0.
	 */
	RR_GEO_COMP(DataType.ListString,"SNT_GENERIC"),SCORE(DataType.ListLong,SortOrder.DESC);
	

	/**
	 * Every constructor puts exactly one type in this list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	 
	INTM_PICO_SUBDimension(DataType datatype){
		 
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = SortOrder.DEFAULT;
		 
	 }
	 INTM_PICO_SUBDimension(DataType datatype, String source){
		 this(datatype);
		 this.nameIdSource = source;
		 
	 }
	 /**
	  * Unboxing version throws NullPointerException if a null Boolean is passed.
	  */
	 INTM_PICO_SUBDimension(DataType datatype, Boolean version){
		 this(datatype);
		 this.version = version;
		 
	 }
	 INTM_PICO_SUBDimension(DataType datatype, SortOrder sorttype){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = sorttype;
		 
	 }
	 INTM_PICO_SUBDimension(DataType datatype, String source, Boolean version){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.nameIdSource = source;
		 this.version = version;
		 
	 }
	 INTM_PICO_SUBDimension(DataType datatype, SortOrder sorttype, Boolean version){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = sorttype;
		 this.version = version;
		 
	 }
	 INTM_PICO_SUBDimension(DataType datatype, SortOrder sorttype, String source){
		 this(datatype, sorttype);
		 this.nameIdSource = source;
		 
	 }
	 
	 INTM_PICO_SUBDimension(DataType datatype, SortOrder sorttype, String sourceName, Boolean version){
		 this(datatype, sorttype);
		 this.nameIdSource = sourceName;
		 this.version = version;
		 
	 }
	 
	 
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder(){
		return sortorder;
	}
	@Override
	public String getNameIdSource() {
		
		return nameIdSource;
	}
	@Override
	public boolean isVersion() {
		
		return version;
	}
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for (DataType type: DataType.values()){
			typeLengthMap.put(type, 0);
		}
		// The two types differ, so the counts end as ListString=1 and ListLong=1, with each
		// constant at index 0.
		for (INTM_PICO_SUBDimension tempType : INTM_PICO_SUBDimension.values()){
			for (DataType datatypes: tempType.getDataTypes()){
				Integer index = typeLengthMap.get(datatypes);
				typeLengthMap.put(datatypes, index+1);
				tempType.typeIndexMap.put(datatypes, index);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		
		return typeIndexMap;
	}
	@Override
	public Integer getIndex(DataType type){
		
		return typeIndexMap.get(type);
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet dimensionSet = new DimensionSet();
		// The set is tagged with the id of the CubeName entry for this cube.
		dimensionSet.id = (CubeName.INTM_PICO_SUB.getId()) ;
		Collection.init(dimensionSet, typeLengthMap);
		return dimensionSet;
	}
	
	@Override
	public Long getLong(DimensionSet dimSet){
		
		// Reads lLong at SCORE's slot 0; RR_GEO_COMP has no ListLong entry in its map.
		return dimSet.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	@Override
	public void setLong(DimensionSet dimSet, long data){
	
		 dimSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * The boxed overload writes the same slot as the primitive one above.
	 */
	@Override
	public void setLong(DimensionSet dimSet, Long data){
	
		 dimSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public String getString(DimensionSet dimSet){
	
		return dimSet.lString.get(typeIndexMap.get(DataType.ListString));
	}
	

	@Override
	public void setString(DimensionSet dimSet, String data){
	
		 dimSet.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
	

}
