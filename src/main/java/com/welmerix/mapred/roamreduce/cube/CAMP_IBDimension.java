/*
 * Lists the dimensions of the CAMP_IB cube and maps each one to a fixed slot in a DimensionSet,
 * which stores its values in per-type lists rather than by name. Each constant carries one
 * DataType. The static block numbers the constants per type in declaration order, filling each
 * constant's typeIndexMap and the shared slot counts in typeLengthMap. newDimensionSet builds a
 * set from those counts, and the typed accessors read or write the calling constant's slot, so
 * reordering constants moves the slots of later ones of the same type.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

import static com.welmerix.mapred.common.collection.DataType.*;

public enum CAMP_IBDimension implements DimensionInterface{

IMSI(ListString), 
MDN(ListString), 
CAMP_ID(ListLong),
;

 	ArrayList<DataType> datatypes;	
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    static EnumMap<DataType, Integer> typeLengthMap;	
   	
   	/**
   	 * All three constants use this form, so each gets SortOrder.DEFAULT, a null nameIdSource and
   	 * version false.
   	 */
   	CAMP_IBDimension(DataType datatype){
   		datatypes = new ArrayList<DataType>(1);
   		datatypes.add(datatype);
   		sortorder = SortOrder.DEFAULT;
   	}
   	
   	CAMP_IBDimension(DataType datatype, String nameIdSource){
   		this(datatype);
   		this.nameIdSource = nameIdSource; 
   	} 
   	
   	CAMP_IBDimension(DataType datatype, Boolean version){
   		this(datatype);
   		this.version = version; 
   	}
   	 
   	CAMP_IBDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.sortorder = sortorder;
   	}
   	
   	CAMP_IBDimension(DataType datatype, String nameIdSource, Boolean version){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.nameIdSource = nameIdSource;
   		this.version = version; 
   	}
   	
   	CAMP_IBDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, Boolean version){
   		datatypes = new ArrayList<DataType>(1);   		
   		datatypes.add(datatype);
   		this.sortorder = sortorder;
   		this.version = version; 
   	} 
   	
   	CAMP_IBDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, String nameIdSource){
   		this(datatype, sortorder); 
   		this.nameIdSource = nameIdSource; 
   	}
   	
   	CAMP_IBDimension(DataType datatype, com.welmerix.mapred.common.collection.SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * This is an instance initializer, so the map already exists when the static block runs after
	 * all constants are built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	
 
    // Assigns each dimension its index within the list of its data type.
    static 
    {
    	// Every type starts at zero so the lookup below never unboxes null, and types no dimension
    	// uses keep a count of zero.
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	for(DataType d : DataType.values()){
    		typeLengthMap.put(d,0);
    	}
    	
	    for(CAMP_IBDimension dimension: values()) { 
	    	for(DataType d : dimension.getDataTypes()) {
	    		// In declaration order IMSI gets ListString 0, MDN gets ListString 1 and CAMP_ID
	    		// gets ListLong 0, leaving counts of ListString 2 and ListLong 1.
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
		d.id = CubeName.CAMP_IB.getId();
		// The accessors below index straight into the set's lists, so each list must reach the
		// slots counted here.
		com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
		return d;

	}	 

	public Long getLong(DimensionSet c) {
		// On IMSI or MDN there is no ListLong entry, so intValue is called on null and throws
		// NullPointerException.
		return c.lLong.get(typeIndexMap.get(ListLong).intValue()); 
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(ListLong).intValue(),data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(ListLong).intValue(),data); 
	} 
	

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(ListString).intValue());
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(ListString).intValue(), data);
	}
}
