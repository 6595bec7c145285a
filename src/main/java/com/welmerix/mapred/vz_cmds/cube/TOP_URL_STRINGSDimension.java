/*
 * Describes the single dimension of the TOP_URL_STRINGS cube, a URL value stored under
 * DataType.ListString. The static block gives URL_STRING ListString index 0 and a ListString count
 * of 1, leaving other counts at 0. newDimensionSet tags a DimensionSet with the cube id and sizes
 * it from those counts. getString and setString then use slot 0 of its string container.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_STRINGSDimension implements DimensionInterface{
	

	/**
	 * Uses the single-argument constructor, so its sort order is SortOrder.DEFAULT.
	 */
	URL_STRING(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * This constructor sets the default sort order; the String and Boolean two-argument forms
	 * chain here to get it.
	 */
	TOP_URL_STRINGSDimension(DataType datatype){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=SortOrder.DEFAULT;
	}
	TOP_URL_STRINGSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into a primitive field, so null throws NullPointerException here and
	 * in the other version constructors.
	 */
	TOP_URL_STRINGSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype, SortOrder sortorder){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
	}
	
	/**
	 * Does not chain to a constructor that sets a sort order, so sortorder stays null.
	 */
	TOP_URL_STRINGSDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
		this.version = version;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Slot count per DataType over all constants, passed to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap=new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Created by each constructor's field initializers, so it already exists when the static block
	 * fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap=new EnumMap<DataType,Integer>(DataType.class); 
	
	static {
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Indexes are assigned here, not in the constructor, because enum constructors cannot read
		// non-constant static fields like typeLengthMap.
		for(TOP_URL_STRINGSDimension dimension : TOP_URL_STRINGSDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	/**
	 * The cube id comes from CubeName before Collection.init sizes the containers from
	 * typeLengthMap.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d=new DimensionSet();
		d.id = CubeName.TOP_URL_STRINGS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The index for ListString is 0, the only slot in the string container.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
