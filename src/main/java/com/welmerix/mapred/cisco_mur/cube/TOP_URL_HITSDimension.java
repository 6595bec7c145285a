/*
 * Gives each dimension of one cube a slot in a DimensionSet for the DataType it carries, and reads
 * and writes that value there. The constructors record the type, sort order, name source and
 * version flag. The static block then numbers slots per type into each constant's typeIndexMap and
 * totals them in typeLengthMap. newDimensionSet tags a new set with the cube id and sizes it from
 * those totals.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_HITSDimension implements DimensionInterface {
	/**
	 * SAMPLE_FREQ gets ListLong slot 0 and URL_STRING gets ListString slot 0, so a set needs one
	 * slot of each of those two types and none of the others.
	 */
	SAMPLE_FREQ(DataType.ListLong,SortOrder.DESC),
	URL_STRING(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	TOP_URL_HITSDimension(DataType datatype ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		// Constructors that chain here get SortOrder.DEFAULT; the String-and-Boolean form fills
		// datatypes itself and so leaves sortorder null.
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_URL_HITSDimension(DataType datatype,String nameIdSource ){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxing into the primitive field throws NullPointerException if version is null.
	 */
	TOP_URL_HITSDimension(DataType datatype,Boolean version ){
		this(datatype);
		this.version = version;
	}

	TOP_URL_HITSDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
	}
	
	TOP_URL_HITSDimension(DataType datatype,String nameIdSource,Boolean version ){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	TOP_URL_HITSDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_URL_HITSDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_HITSDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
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
	 * The initializer runs while each constant is constructed, so the map exists, though still
	 * empty, when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap =  new EnumMap<DataType, Integer>(DataType.class);

	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		// This runs once all constants exist, because enum constructors may not read non-constant
		// static fields such as typeLengthMap.
		for(TOP_URL_HITSDimension dimension : TOP_URL_HITSDimension.values() ){
			for(DataType d: dimension.getDataTypes()){
				// Current count is this dimension's slot, so the first dimension of a given type
				// gets 0.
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
		// Tags the set with this cube's id before Collection.init lays out its slots.
		d.id = CubeName.TOP_URL_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c){
		// Only SAMPLE_FREQ maps ListLong; on URL_STRING the lookup yields null instead of an
		// index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public void setLong(DimensionSet c,Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	public String getString(DimensionSet c){
		// Only URL_STRING maps ListString, at slot 0.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c,String data){
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
