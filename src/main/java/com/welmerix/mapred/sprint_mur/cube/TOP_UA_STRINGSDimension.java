/*
 * Defines the dimension columns of the TOP_UA_STRINGS cube as enum constants, each with one
 * DataType, a sort order, an optional name/id source and a version flag. The static block gives
 * each constant a slot index within the DimensionSet list for its type and counts slots per type.
 * newDimensionSet builds a set tagged with the cube id and sized from those counts. getString and
 * setString then address the calling constant's slot in the string list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_STRINGSDimension implements DimensionInterface { 
	
	  /**
	   * Uses the one-argument constructor, so its sort order is DEFAULT; it gets index 0 in the
	   * string list, and typeLengthMap ends with ListString at 1.
	   */
	  UA_STRING(DataType.ListString),
	
	  ;
	
	  ArrayList<DataType> datatypes;
	  SortOrder sortorder;
	  String nameIdSource;	
	  boolean version;
	  
	  static EnumMap<DataType, Integer> typeLengthMap;

	
	  private TOP_UA_STRINGSDimension(DataType datatype){
		  // Every constructor builds a one-element list, so each constant takes exactly one slot
		  // when the static block walks getDataTypes.
		  datatypes = new ArrayList<DataType>(1);
		  datatypes.add(datatype);
		  sortorder = SortOrder.DEFAULT;		  
	  }
	  
	  private TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource){
		  this(datatype);
		  this.nameIdSource = nameIdSource;	
	  }
	  /**
	   * The Boolean argument is unboxed into the primitive field, so passing null throws
	   * NullPointerException.
	   */
	  private TOP_UA_STRINGSDimension(DataType datatype, Boolean version){
		  this(datatype);		  
		  this.version = version;			  
	  }
	  private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder){
		  datatypes = new ArrayList<DataType>(1);
		  datatypes.add(datatype);
		  this.sortorder = sortorder;			  
	  }
	  
	 private TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource, Boolean version){		
		 datatypes = new ArrayList<DataType>(1);		 
		  datatypes.add(datatype);
		  this.nameIdSource = nameIdSource;
		  this.version = version;	
	  }
	 private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, Boolean version){		
		 datatypes = new ArrayList<DataType>(1);		 
		  datatypes.add(datatype);
		  this.sortorder = sortorder;
		  this.version = version;	
	  }
	 
	  private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		  this(datatype, sortorder);
		  this.nameIdSource = nameIdSource;	
	  }
	 
	 private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		  this(datatype, sortorder);
		  this.nameIdSource = nameIdSource;		  
		  this.version = version;	
	  }

	@Override
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	
	@Override
	public SortOrder getSortOrder(){
		return this.sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return this.version;
	}
	
	/**
	 * Instance initializers run while each constant is constructed, so this map exists before the
	 * static block fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	  static {
		  typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		  for(DataType d : DataType.values()){
				typeLengthMap.put(d, 0);
			}
		  for(TOP_UA_STRINGSDimension dimension : TOP_UA_STRINGSDimension.values()){
			  for(DataType d : dimension.getDataTypes()){
					int i= typeLengthMap.get(d);
					typeLengthMap.put(d, i+1);					
					dimension.typeIndexMap.put(d, i);
				}
		  }
		}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
		
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_UA_STRINGS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	public String getString(DimensionSet c) {
		// Only constants whose type is ListString have an entry here; for others the lookup yields
		// null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);;
	}
	
}
