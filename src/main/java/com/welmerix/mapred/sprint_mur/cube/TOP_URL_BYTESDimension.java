/*
 * Defines the two dimension columns of the TOP_URL_BYTES cube as enum constants: a ListLong column
 * sorted DESC and a ListString column. The static block assigns each constant an index inside the
 * DimensionSet list of its DataType and totals slots per type in typeLengthMap. newDimensionSet
 * creates a set carrying the cube id and sized from those totals. After that, getLong, setLong,
 * getString and setString address the calling constant's slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_BYTESDimension implements DimensionInterface { 
	
	  /**
	   * Takes the (DataType, SortOrder) constructor, so it keeps DESC; it owns index 0 of the long
	   * list.
	   */
	  SAMPLE_FREQ(DataType.ListLong,SortOrder.DESC),
/**
 * The one-argument form sets sort order DEFAULT; this constant owns index 0 of the string list,
 * leaving the ListLong and ListString totals at 1 each.
 */
URL_STRING(DataType.ListString),
	
	  ;
	
	  ArrayList<DataType> datatypes;
	  SortOrder sortorder;
	  String nameIdSource;	
	  boolean version;
	  
	  /**
	   * Slot count per DataType, summed over all constants in the static block.
	   */
	  static EnumMap<DataType, Integer> typeLengthMap;

	
	  private TOP_URL_BYTESDimension(DataType datatype){
		  datatypes = new ArrayList<DataType>(1);
		  datatypes.add(datatype);
		  sortorder = SortOrder.DEFAULT;		  
	  }
	  
	  private TOP_URL_BYTESDimension(DataType datatype, String nameIdSource){
		  this(datatype);
		  this.nameIdSource = nameIdSource;	
	  }
	  private TOP_URL_BYTESDimension(DataType datatype, Boolean version){
		  this(datatype);		  
		  this.version = version;			  
	  }
	  private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder){
		  datatypes = new ArrayList<DataType>(1);
		  datatypes.add(datatype);
		  this.sortorder = sortorder;			  
	  }
	  
	 private TOP_URL_BYTESDimension(DataType datatype, String nameIdSource, Boolean version){		
		 datatypes = new ArrayList<DataType>(1);		 
		  datatypes.add(datatype);
		  this.nameIdSource = nameIdSource;
		  this.version = version;	
	  }
	 private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version){		
		 datatypes = new ArrayList<DataType>(1);		 
		  datatypes.add(datatype);
		  this.sortorder = sortorder;
		  this.version = version;	
	  }
	 
	  private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		  this(datatype, sortorder);
		  this.nameIdSource = nameIdSource;	
	  }
	 
	 private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	  static {
		  typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		  for(DataType d : DataType.values()){
				typeLengthMap.put(d, 0);
			}
		  for(TOP_URL_BYTESDimension dimension : TOP_URL_BYTESDimension.values()){
			  // Each constant lists exactly one type, so each takes one slot and adds one to that
			  // type's total.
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
		// The cube id is stored on the set before its lists are sized.
		d.id = CubeName.TOP_URL_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	public Long getLong(DimensionSet c){
		// Only SAMPLE_FREQ has a ListLong entry; called on URL_STRING, the index lookup yields
		// null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);;
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);;
	}
	
	public String getString(DimensionSet c) {
		// Only URL_STRING has a ListString entry; on SAMPLE_FREQ the lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);;
	}
	
}
