/*
 * Defines the five dimension keys of the RAT_SEG_TT_APP cube, each declared with one ListLong
 * type, and maps each key to a fixed slot in a DimensionSet. When the class loads, the static
 * block counts how many constants use each DataType and gives each constant its position within
 * that type. newDimensionSet stamps a new set with this cube's id and passes those counts to
 * Collection.init. getLong and setLong then read or write a constant's entry in the set's lLong
 * list using the same numbering.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_TT_APPDimension implements DimensionInterface {

    DC(DataType.ListLong), RAT(DataType.ListLong), TT_APP(DataType.ListLong),TT_APP_CAT(DataType.ListLong),SEGMENT(DataType.ListLong);

    /**
     * Every constructor puts exactly one type in this list, so each constant claims one slot of
     * that type.
     */
    ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a Boolean constructor sets it; those constructors unbox the argument, so
	 * passing a null Boolean throws NullPointerException.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
   
    RAT_SEG_TT_APPDimension(DataType datatype){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = SortOrder.DEFAULT;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource){
	    this(datatype);
	    this.nameIdSource = nameIdSource;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, Boolean version){
	    this(datatype);
	    this.version = version;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = sortorder;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.nameIdSource = nameIdSource;
	    this.version = version;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = sortorder;
	    this.version = version;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder , String nameIdSource){
	    this(datatype, sortorder);
	    this.nameIdSource = nameIdSource;
    }
    
    RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version){
	    this(datatype, sortorder);
	    this.nameIdSource = nameIdSource;
	    this.version = version;
    }
    
    public ArrayList<DataType> getDataTypes(){
    	return datatypes;
    }
    
	public SortOrder getSortOrder() {
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return this.version;
	}
	
    /**
     * Instance initialisers run as each constant is built, so this map exists before the static
     * block writes into it. A type the constant does not use has no entry, and getIndex returns
     * null for it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static{
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	for(DataType d: DataType.values())
    		typeLengthMap.put(d, 0);
    	// Constants are visited in declaration order, so DC gets ListLong index 0, RAT 1, TT_APP
    	// 2, TT_APP_CAT 3 and SEGMENT 4, leaving typeLengthMap at 5 for ListLong and 0 for every
    	// other type; inserting or reordering constants shifts the indices after that point.
    	for(RAT_SEG_TT_APPDimension dimension: RAT_SEG_TT_APPDimension.values()){
    		for(DataType d: dimension.getDataTypes()){
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			dimension.typeIndexMap.put(d, i);
    		}
    	}
    }
    
    /**
     * Returns the constant's own map, not a copy, so a caller's changes alter every later lookup.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    	return typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
    	return typeIndexMap.get(d);
    }
    
    public static DimensionSet newDimensionSet(){
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.RAT_SEG_TT_APP.getId();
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
	
}
