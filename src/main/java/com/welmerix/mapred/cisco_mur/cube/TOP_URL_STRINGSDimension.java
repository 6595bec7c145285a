/*
 * Gives the single URL_STRING dimension of one cube a ListString slot in a DimensionSet and reads
 * and writes it there. The constructors record the data type, sort order, name source and version
 * flag. The static block numbers slots per type into typeIndexMap and typeLengthMap, and
 * newDimensionSet sizes a new set from those counts and tags it with the cube id.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_STRINGSDimension implements DimensionInterface {
	/**
	 * After the static block, this constant owns ListString slot 0, and typeLengthMap holds
	 * ListString 1 and every other type 0.
	 */
	URL_STRING(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	TOP_URL_STRINGSDimension(DataType datatype ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		// Only this constructor and the ones chaining to it default sortorder to DEFAULT.
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype,String nameIdSource ){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype,Boolean version ){
		this(datatype);
		this.version = version;
	}

	TOP_URL_STRINGSDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
	}
	
	/**
	 * Fills datatypes directly rather than chaining, so sortorder stays null; unboxing a null
	 * version throws NullPointerException.
	 */
	TOP_URL_STRINGSDimension(DataType datatype,String nameIdSource,Boolean version ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	TOP_URL_STRINGSDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_STRINGSDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Created during each constant's construction, so the static block below can fill it.
	 */
	EnumMap<DataType, Integer> typeIndexMap =  new EnumMap<DataType, Integer>(DataType.class);

	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		// Slots are assigned here because enum constructors may not use non-constant static fields
		// such as typeLengthMap.
		for(TOP_URL_STRINGSDimension dimension : TOP_URL_STRINGSDimension.values() ){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.getDataTypeIndexMap().put(d, i);
			}
		}
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Marks the set with this cube's id before its slots are laid out from typeLengthMap.
		d.id = CubeName.TOP_URL_STRINGS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
		
	public String getString(DimensionSet c){
		// Reads slot 0, the only ListString slot this cube defines.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c,String data){
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
