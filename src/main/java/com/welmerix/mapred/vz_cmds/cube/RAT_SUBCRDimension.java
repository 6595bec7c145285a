/*
 * Describes the two key columns of the RAT_SUBCR cube and reads or writes them in a DimensionSet.
 * DC holds a long, and SUBCR holds a string whose names come from the SNT_GENERIC source. The
 * static block gives each constant a slot index within the list for its data type and counts the
 * slots per type. newDimensionSet sizes a new set from those counts, after which the getters and
 * setters address only the constant's own slot. The layout is fixed when the class loads, so the
 * order of the constants decides which slot each value lands in.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCRDimension implements DimensionInterface {
	DC(DataType.ListLong),
	SUBCR(DataType.ListString, "SNT_GENERIC");
	
	/**
	 * Every constructor puts exactly one entry here, and the static block reserves one slot for
	 * each entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots per data type across all constants. The static block fills it once, and
	 * every DimensionSet this enum creates is sized from it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap; 
	RAT_SUBCRDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCRDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCRDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCRDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}
	/**
	 * Instance field initializers run before each constructor body, so this map already exists
	 * when the static block fills it; that block runs only after all constants are built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Constants are visited in declaration order. DC takes ListLong slot 0 and SUBCR takes
		// ListString slot 0, which leaves counts of 1 for those two types and 0 for the rest.
		for(RAT_SUBCRDimension dimension :	values()){
			for(DataType d : dimension.getDataTypes()){
				int i= typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	

	public static DimensionSet newDimensionSet(){
		DimensionSet d =  new DimensionSet();
		// Tags the set with this cube's id, then sizes its lists from the per-type counts.
		d.id = CubeName.RAT_SUBCR.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only meaningful for a constant declared as ListLong; for any other constant the index lookup
	 * yields null.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	/**
	 * Only SUBCR has a ListString index, so it is the only constant this works for.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
		
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
