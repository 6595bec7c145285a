/*
 * Declares a cube's dimensions as enum constants, each holding an ordered data-type list, a sort
 * order, a name-id source and a version flag. A static block assigns each listed type the next
 * index of a per-type counter. newDimensionSet then creates a DimensionSet carrying this cube's
 * id, with lists sized by those counts. getString and setString go through a dimension's
 * ListString index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ExportCSVInfoDimension implements DimensionInterface{

	/**
	 * Built by the (DataType, String) constructor, which leaves sortorder DEFAULT and version
	 * false.
	 */
	ExportCSV(DataType.ListString,"SNT_GENERIC")
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type slot totals over all dimensions, computed once in the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap; 
	
	private ExportCSVInfoDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	} 
	
	/**
	 * Delegating to the single-type constructor also sets sortorder to DEFAULT.
	 */
	private ExportCSVInfoDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Passing a null Boolean throws NullPointerException when it is unboxed into the field.
	 */
	private ExportCSVInfoDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	private ExportCSVInfoDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	} 

	/**
	 * No chaining happens here, so sortorder is left null.
	 */
	private ExportCSVInfoDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	} 
	
	private ExportCSVInfoDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	} 
	
	private ExportCSVInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private ExportCSVInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes() {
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
	 * Initialized as each constant is constructed, so the map exists before the static block
	 * writes to it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);  
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		} 
		 
		// Indices follow ordinal and then list order. ExportCSV's ListString gets index 0, raising
		// the ListString count to 1. A type repeated within one dimension uses two slots, and the
		// later index overwrites the earlier one.
		for(ExportCSVInfoDimension dimension : ExportCSVInfoDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			} 
		} 
	} 

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	} 
	  
	@Override
	public Integer getIndex(DataType d) {return typeIndexMap.get(d);}   

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Sets the cube id before Collection.init builds the lists from typeLengthMap.
		d.id = CubeName.ExportCSVInfo.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
  public String	getString(DimensionSet c)
  	{ 
		// Uses the ListString index fixed in the static block.
		return c.lString.get(typeIndexMap.get(DataType.ListString)); 
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
