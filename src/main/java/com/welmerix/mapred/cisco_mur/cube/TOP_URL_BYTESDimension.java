/*
 * Declares the two dimensions of a cube, a ListLong value marked for descending order and a
 * ListString value, and ties each to a slot in a DimensionSet. The static block numbers dimensions
 * per DataType in declaration order and records the per-type totals. newDimensionSet tags a new
 * set with this cube's id and initialises it from those totals, and the typed accessors find a
 * dimension's slot through its typeIndexMap.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_BYTESDimension implements DimensionInterface {

	/**
	 * The two dimensions use different types, so each is the first user of its type. SAMPLE_FREQ
	 * gets ListLong index 0 and URL_STRING gets ListString index 0, and both totals end at 1.
	 */
	SAMPLE_FREQ(DataType.ListLong,SortOrder.DESC)
,URL_STRING(DataType.ListString)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Assigned in the static block rather than at declaration; enum constructors cannot read
	 * non-constant static fields, and none here do.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	
	/**
	 * Sets the DEFAULT sort order; URL_STRING is built through this form.
	 */
	TOP_URL_BYTESDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	TOP_URL_BYTESDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	TOP_URL_BYTESDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	/**
	 * SAMPLE_FREQ is built through this form and keeps the DESC order given here.
	 */
	TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	TOP_URL_BYTESDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Per-constant map, created while each constant is constructed and filled by the static block
	 * below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_URL_BYTESDimension dimension: TOP_URL_BYTESDimension.values()){
			
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+ 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	/**
	 * Uses CubeName.TOP_URL_BYTES for the id, so sets from this enum carry this cube's id.
	 */
	public static DimensionSet newDimensionSet(){
		 DimensionSet d = new DimensionSet();
		 d.id = CubeName.TOP_URL_BYTES.getId();
		 Collection.init(d, typeLengthMap);
		 return d;
	}
	
    /**
     * Valid on SAMPLE_FREQ only; for URL_STRING the ListLong index is null.
     */
    public Long getLong(DimensionSet c){
    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    public void setLong(DimensionSet c, long data){
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data){
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    /**
     * Valid on URL_STRING only; SAMPLE_FREQ has no ListString index.
     */
    public String getString(DimensionSet c){
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
   
    public void setString(DimensionSet c, String data){
    	c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

	
 

}
