/*
 * Describes the two string-typed dimensions of the INHOME cube and maps each one to a fixed slot
 * inside a DimensionSet. Each constant carries a type list, a sort order, an optional source name
 * and a version flag. The static block counts constants per DataType and gives each constant its
 * position among the constants of the same type. newDimensionSet builds a set from those counts,
 * and getString and setString use each constant's slot.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum INHOME_CUBEDimension implements DimensionInterface{

	/**
	 * Both constants are ListString, so the static block gives IMSI_ID slot 0 and MDN slot 1, and
	 * the ListString count ends at 2.
	 */
	IMSI_ID(DataType.ListString)
	,MDN(DataType.ListString)
	;
	

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	 
	INHOME_CUBEDimension(DataType datatype){
		 
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = SortOrder.DEFAULT;
		 
	 }
	 INHOME_CUBEDimension(DataType datatype, String source){
		 this(datatype);
		 this.nameIdSource = source;
		 
	 }
	 /**
	  * Unboxing version throws NullPointerException if a null Boolean is passed.
	  */
	 INHOME_CUBEDimension(DataType datatype, Boolean version){
		 this(datatype);
		 this.version = version;
		 
	 }
	 INHOME_CUBEDimension(DataType datatype, SortOrder sorttype){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = sorttype;
		 
	 }
	 INHOME_CUBEDimension(DataType datatype, String source, Boolean version){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.nameIdSource = source;
		 this.version = version;
		 
	 }
	 INHOME_CUBEDimension(DataType datatype, SortOrder sorttype, Boolean version){
		 this.datatypes = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 this.sortorder = sorttype;
		 this.version = version;
		 
	 }
	 INHOME_CUBEDimension(DataType datatype, SortOrder sorttype, String source){
		 this(datatype, sorttype);
		 this.nameIdSource = source;
		 
	 }
	 
	 INHOME_CUBEDimension(DataType datatype, SortOrder sorttype, String sourceName, Boolean version){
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
	/**
	 * Per-constant map from DataType to slot; the constructors leave it empty and the static block
	 * below fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		// Runs after both constants exist, because enum constants are initialized before later
		// static initializers; every type starts at zero so that index+1 below never unboxes a
		// null count.
		for (DataType type: DataType.values()){
			typeLengthMap.put(type, 0);
		}
		for (INHOME_CUBEDimension tempType : INHOME_CUBEDimension.values()){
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
		dimensionSet.id = (CubeName.INHOME_CUBE.getId()) ;
		// Collection.init receives the per-type counts, here ListString=2 and zero for every other
		// type.
		Collection.init(dimensionSet, typeLengthMap);
		return dimensionSet;
	}
	
	@Override
	public String getString(DimensionSet dimSet){
	
		// Reads this constant's string slot; for MDN that is position 1 of lString.
		return dimSet.lString.get(typeIndexMap.get(DataType.ListString));
	}
	

	@Override
	public void setString(DimensionSet dimSet, String data){
	
		 dimSet.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
	

}
