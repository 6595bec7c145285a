/*
 * Lists the six dimension keys of the RAT_SEG_URL cube, all declared as ListLong, and fixes each
 * key's slot in a DimensionSet. The static block numbers the constants within each DataType at
 * class load. newDimensionSet builds a set tagged with this cube's id from the resulting counts,
 * and getLong and setLong use the constant's number to reach its entry in the lLong list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_URLDimension implements DimensionInterface {

    DC(DataType.ListLong), RAT(DataType.ListLong), SEGMENT(DataType.ListLong),URL_CATEGORY(DataType.ListLong),SP(DataType.ListLong),APP_TYPE(DataType.ListLong);

    /**
     * Always holds one element, added by whichever constructor ran.
     */
    ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Assigned from a Boolean in some constructors, where a null argument fails on unboxing;
	 * otherwise the field defaults to false.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
   
    RAT_SEG_URLDimension(DataType datatype){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = SortOrder.DEFAULT;
    }
    
    RAT_SEG_URLDimension(DataType datatype, String nameIdSource){
	    this(datatype);
	    this.nameIdSource = nameIdSource;
    }
    
    RAT_SEG_URLDimension(DataType datatype, Boolean version){
	    this(datatype);
	    this.version = version;
    }
    
    RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = sortorder;
    }
    
    RAT_SEG_URLDimension(DataType datatype, String nameIdSource, Boolean version){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.nameIdSource = nameIdSource;
	    this.version = version;
    }
    
    RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, Boolean version){
	    this.datatypes = new ArrayList<DataType>(1);
	    this.datatypes.add(datatype);
	    this.sortorder = sortorder;
	    this.version = version;
    }
    
    RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder , String nameIdSource){
	    this(datatype, sortorder);
	    this.nameIdSource = nameIdSource;
    }
    
    RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version){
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
     * Starts empty for each constant and gains one entry, for ListLong, in the static block.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static{
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	// Seeding every type with zero lets the loop below read a count without a null check.
    	for(DataType d: DataType.values())
    		typeLengthMap.put(d, 0);
    	// In declaration order, DC takes ListLong index 0, RAT 1, SEGMENT 2, URL_CATEGORY 3, SP 4
    	// and APP_TYPE 5, so typeLengthMap holds 6 for ListLong and 0 for every other type.
    	for(RAT_SEG_URLDimension dimension: RAT_SEG_URLDimension.values()){
    		for(DataType d: dimension.getDataTypes()){
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			dimension.typeIndexMap.put(d, i);
    		}
    	}
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    	return typeIndexMap;
    }
    
    /**
     * Null for any type other than ListLong, since no constant here declares another type.
     */
    public Integer getIndex(DataType d){
    	return typeIndexMap.get(d);
    }
    
    public static DimensionSet newDimensionSet(){
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.RAT_SEG_URL.getId();
    	Collection.init(d, typeLengthMap);
    	return d;
    }

    /**
     * Each constant's index is distinct, so the accessors of different constants never touch the
     * same lLong entry.
     */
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
