/*
 * Lays out where each dimension of the RR_COMP_CAMPS cube is kept in a DimensionSet's per-type
 * lists. The static block, run once every constant exists, numbers the constants of each type in
 * declaration order and totals the slots per type. newDimensionSet builds a set sized from those
 * totals and tagged with the cube's id. The get and set methods then reach each constant's slot
 * through its own index map.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_COMP_CAMPSDimension implements DimensionInterface{
	/**
	 * Takes the constructor with a name source, so it alone returns a non-null getNameIdSource.
	 */
	RR_CO_NME(DataType.ListString,"SNT_GENERIC"),
	RR_CAMPAIGN(DataType.ListLong),
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	
	boolean version;
	
	RR_COMP_CAMPSDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxes the Boolean into the primitive field, so a null argument throws a
	 * NullPointerException.
	 */
	RR_COMP_CAMPSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
	    this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
	    this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_COMP_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Built empty as each constant is constructed; the static block adds its single entry
	 * afterwards.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Declared after the constants, so it is null while they are built; no constructor uses it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// gives each dimension its slot per data type and counts the slots of each type
	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// With one constant per type, RR_CO_NME gets ListString 0 and RR_CAMPAIGN ListLong 0, so
		// each of those totals is 1 and every other type stays 0.
		for(RR_COMP_CAMPSDimension dimension : RR_COMP_CAMPSDimension.values()) { 
			for(DataType d : dimension.getDataTypes()) {		
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
			}
	    }
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the stored map, so a caller's edits change this dimension's slot lookups.
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) { 
		// Yields null for any type the dimension was not declared with.
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id ties the set to this cube, then Collection.init sizes its lists.
		d.id = CubeName.RR_COMP_CAMPS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	

	public Long getLong(DimensionSet c)	{ 	
		// Only RR_CAMPAIGN has a ListLong slot; for RR_CO_NME this lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both setLong overloads target the same slot, one with a primitive and one with a boxed
	 * value.
	 */
	public void setLong(DimensionSet c,long data) { 
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c,Long data) { 
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public String getString(DimensionSet c)	{ 	
		// Only RR_CO_NME has a ListString slot; for RR_CAMPAIGN this lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c,String data) { 
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
