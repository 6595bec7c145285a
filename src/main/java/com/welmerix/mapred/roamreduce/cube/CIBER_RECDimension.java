/*
 * Lists the dimensions of the CIBER_REC cube and pins each one to a slot in a DimensionSet, whose
 * values sit in one list per data type. Each constant names a single DataType. The static block
 * walks the constants in declaration order, giving each the next free index in its type's list and
 * totalling the lists in typeLengthMap. newDimensionSet builds a set from those totals tagged with
 * the cube's id, and the getters and setters use the calling constant's index, so inserting a
 * constant shifts every later one of the same type.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

import static com.welmerix.mapred.common.collection.DataType.*;

public enum CIBER_RECDimension implements DimensionInterface{

TIMESTAMP(ListLong), 
REC_TYPE(ListString), 
MDN(ListString), 
SID_BID(ListString),
INIT_CELL_11(ListString),
AIR_CHARGE_TIME(ListString),
SERV_PLACE(ListString),
SERV_STATE(ListString);

 	ArrayList<DataType> datatypes;	
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    static EnumMap<DataType, Integer> typeLengthMap;	
   	
   	/**
   	 * Every constant uses this form, so each has SortOrder.DEFAULT, a null nameIdSource and
   	 * version false.
   	 */
   	CIBER_RECDimension(DataType datatype){
   		datatypes = new ArrayList<DataType>(1);
   		datatypes.add(datatype);
   		sortorder = SortOrder.DEFAULT;
   	}
   	
   	CIBER_RECDimension(DataType datatype, String nameIdSource){
   		this(datatype);
   		this.nameIdSource = nameIdSource; 
   	} 
   	
   	CIBER_RECDimension(DataType datatype, Boolean version){
   		this(datatype);
   		this.version = version; 
   	}
   	 
   	CIBER_RECDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.sortorder = sortorder;
   	}
   	
   	CIBER_RECDimension(DataType datatype, String nameIdSource, Boolean version){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.nameIdSource = nameIdSource;
   		this.version = version; 
   	}
   	
   	CIBER_RECDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, Boolean version){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.sortorder = sortorder;
   		this.version = version; 
   	} 
   	
   	CIBER_RECDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, String nameIdSource){
   		this(datatype, sortorder); 
   		this.nameIdSource = nameIdSource; 
   	}
   	
   	CIBER_RECDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, String nameIdSource, Boolean version){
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
	
	public boolean isVersion() {
		return version;
	}
   	
	/**
	 * Each constant builds this map during construction, and the static block fills it once all
	 * constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	
 
    // Assigns each dimension its index within the list of its data type.
    static 
    {
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	// Seeding zeros keeps the unboxing below from hitting null and leaves unused types at
    	// zero.
    	for(DataType d : DataType.values()){
    		typeLengthMap.put(d,0);
    	}
    	
	    for(CIBER_RECDimension dimension: values()) { 
	    	for(DataType d : dimension.getDataTypes()) {
	    		// TIMESTAMP gets ListLong 0, and REC_TYPE through SERV_STATE get ListString 0 to 6
	    		// in order, so the counts end at ListString 7 and ListLong 1.
	    		int i = typeLengthMap.get(d);
	    		typeLengthMap.put(d, (i+1));
	    		dimension.typeIndexMap.put(d, i);
	    	}
	    }
    }

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap; 
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CIBER_REC.getId();
		// The slot counts go to Collection.init, and the accessors below assume each list reaches
		// them.
		com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
		return d;

	}	 

	public Long getLong(DimensionSet c) {
		// Only TIMESTAMP has a ListLong index. On any String dimension the lookup is null and
		// intValue throws NullPointerException.
		return c.lLong.get(typeIndexMap.get(ListLong).intValue()); 
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(ListLong).intValue(),data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(ListLong).intValue(),data); 
	} 
	

	public String getString(DimensionSet c) {
		// Example: SID_BID reads lString slot 2, while TIMESTAMP has no ListString index and
		// throws NullPointerException.
		return c.lString.get(typeIndexMap.get(ListString).intValue());
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(ListString).intValue(), data);
	}
}
